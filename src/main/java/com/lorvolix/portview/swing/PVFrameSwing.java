/*
 * A JFrame used as a PVFrame. Layout and background are applied to the content pane, where Swing
 * places children.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JFrame;

public class PVFrameSwing extends JFrame implements PVFrame
{
    public PVFrameSwing() { super(); }
    public PVFrameSwing(String title) { super(title); }
    public void setFrameLayout(LayoutManager layout)
    {
	getContentPane().setLayout(layout);
    }
    public void setBackground(Color color)
    {
	super.setBackground(color);
	// The content pane covers the frame's interior, so coloring only the frame would leave the
	// visible area unchanged.
	getContentPane().setBackground(color);
    }
    public Component getComponent() { return this; }
}
