/*
 * Wraps an AWT Label as a PVLabel, translating the portable alignment codes 0, 1 and 2 to AWT
 * center, left and right.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVLabel;

import java.awt.Component;
import java.awt.Label;

public class PVLabelAWT extends Label implements PVLabel
{
    
    public PVLabelAWT(String text) {
	super(text);
    }
    public PVLabelAWT(String text, int alignment) {
	super(text, alignment);
    }
    public void setAlignment(int alignment) {
	super.setAlignment(convertAlignment(alignment));
    }
    private int convertAlignment(int alignment) {
	switch(alignment) {
	case 0: return Label.CENTER;
	case 1: return Label.LEFT;
	case 2: return Label.RIGHT;
	// Any other code is passed to Label unchanged.
	default: return alignment;
	}
    }
    public Component getComponent() { return this; }
}
