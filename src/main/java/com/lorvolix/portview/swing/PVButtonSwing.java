/*
 * A JButton used as a PVButton. setLabel is routed to JButton's setText.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVButton;

import java.awt.Component;

import javax.swing.JButton;

public class PVButtonSwing extends JButton implements PVButton
{
    public PVButtonSwing(String label) { super(label); }
    public void setLabel(String label) { setText(label); }
    public Component getComponent() { return this; }
}
