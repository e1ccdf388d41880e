/*
 * An AWT CheckboxMenuItem used as a PVCheckboxMenuItem, built with a label and an initial checked
 * state.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVCheckboxMenuItem;

import java.awt.CheckboxMenuItem;

public class PVCheckboxMenuItemAWT extends CheckboxMenuItem implements PVCheckboxMenuItem
{
    public PVCheckboxMenuItemAWT(String label, boolean state) {
	super(label, state);
    }
}
