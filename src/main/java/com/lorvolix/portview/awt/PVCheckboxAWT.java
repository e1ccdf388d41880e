/*
 * An AWT Checkbox used as a PVCheckbox, either standalone or in a radio group.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVRadioGroup;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;

public class PVCheckboxAWT extends Checkbox implements PVCheckbox
{
    public PVCheckboxAWT(String label, boolean state) {
	super(label, state);
    }
    public PVCheckboxAWT(String label, PVRadioGroup group, boolean state) {
	// group must be a java.awt.CheckboxGroup such as PVRadioGroupAWT. A null group gives a plain
	// checkbox.
	super(label, (CheckboxGroup) group, state);
    }
    public Component getComponent() { return this; }
}
