/*
 * A JCheckBox used as a PVCheckbox. Its selected state serves as the checked state, and it can
 * join a Swing button group.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVRadioGroup;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;

public class PVCheckboxSwing extends JCheckBox implements PVCheckbox
{
    public PVCheckboxSwing(String label, boolean state) { super(label, state); }
    /** Joins the group, which keeps one of its checkboxes selected. */
    public PVCheckboxSwing(String label, PVRadioGroup group, boolean state)
    {
	super(label, state);
	((ButtonGroup) group).add(this);
    }
    public boolean getState() { return isSelected(); }
    public Component getComponent() { return this; }
}
