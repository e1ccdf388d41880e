/*
 * An AWT Panel used as a PVPanel; Panel supplies every other method.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVPanel;

import java.awt.Component;
import java.awt.Panel;

public class PVPanelAWT extends Panel implements PVPanel
{
    public PVPanelAWT() {
	super();
    }
    public Component getComponent() { return this; }
}
