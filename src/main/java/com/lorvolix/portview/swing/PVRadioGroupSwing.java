/*
 * Adds a lookup of the selected checkbox to a Swing ButtonGroup. It scans the members in insertion
 * order and returns the first whose state is true, or null when none is.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVRadioGroup;

import java.util.Enumeration;

import javax.swing.ButtonGroup;

public class PVRadioGroupSwing extends ButtonGroup implements PVRadioGroup 
{
    public PVCheckbox getSelectedCheckbox()
    {
	PVCheckboxSwing result = null;
	Enumeration e = getElements();
	while(e.hasMoreElements())
	{
	    // Every member must be a PVCheckboxSwing, or this cast throws ClassCastException.
	    PVCheckboxSwing checkbox = (PVCheckboxSwing) e.nextElement();
	    if(checkbox.getState() == true)
	    {
		result = checkbox;
		break;
	    }
	}
	
	return result;
    }
}
