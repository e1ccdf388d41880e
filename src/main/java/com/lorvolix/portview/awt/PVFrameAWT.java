/*
 * An AWT Frame used as a PVFrame. setFrameLayout sets the layout on the frame itself.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVFrame;

import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;

public class PVFrameAWT extends Frame implements PVFrame
{
    public PVFrameAWT() {
	super();
    }
    public PVFrameAWT(String title) {
	super(title);
    }
    public void setFrameLayout(LayoutManager layout) {
	setLayout(layout);
    }
    public Component getComponent() { return this; }
}
