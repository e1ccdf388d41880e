/*
 * An AWT TextField used as a PVTextField, built from its starting text and optionally a column
 * width.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVTextField;

import java.awt.Component;
import java.awt.TextField;

public class PVTextFieldAWT extends TextField implements PVTextField
{
    public PVTextFieldAWT(String text) {
	super(text);
    }
    public PVTextFieldAWT(String text, int columns) {
	super(text, columns);
    }
    public Component getComponent() { return this; }
}
