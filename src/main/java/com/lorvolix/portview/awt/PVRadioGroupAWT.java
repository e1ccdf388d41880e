/*
 * An AWT CheckboxGroup used as a PVRadioGroup by PVCheckboxAWT.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVRadioGroup;

import java.awt.CheckboxGroup;

public class PVRadioGroupAWT extends CheckboxGroup implements PVRadioGroup
{
    public PVRadioGroupAWT() {
	super();
    }
}
