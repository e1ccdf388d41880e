/*
 * A JPanel used as a PVPanel; JPanel supplies every other method.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVPanel;

import java.awt.Component;

import javax.swing.JPanel;

public class PVPanelSwing extends JPanel implements PVPanel
{
    public PVPanelSwing() { super(); }
    public Component getComponent() { return this; }
}
