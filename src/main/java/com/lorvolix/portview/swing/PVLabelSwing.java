/*
 * Wraps a Swing JLabel as a PVLabel, mapping the portable alignment codes 0, 1 and 2 to JLabel
 * center, left and right. Any other code goes straight to setHorizontalAlignment, which rejects
 * keys it does not know.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVLabel;

import java.awt.Component;

import javax.swing.JLabel;

public class PVLabelSwing extends JLabel implements PVLabel
{
    public PVLabelSwing(String text) { super(text); }
    public void setAlignment(int alignment) 
    {
	super.setHorizontalAlignment(convertAlignment(alignment));
    }
    private int convertAlignment(int alignment)
    {
	switch(alignment)
	{
	case 0: return JLabel.CENTER;
	case 1: return JLabel.LEFT;
	case 2: return JLabel.RIGHT;
	default: return alignment;
	}
    }
    public Component getComponent() { return this; }
}
