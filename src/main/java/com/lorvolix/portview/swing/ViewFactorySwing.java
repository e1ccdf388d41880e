/*
 * Builds each widget as its Swing class behind the PV interfaces. It reports factory type 1, so
 * PVScrollbar picks its Swing canvas. It also holds a static guard level shared by the whole
 * program; getGuardState reports that level as 1 while it is 0 and as 0 otherwise.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVChoice;
import com.lorvolix.portview.PVDialog;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.PVRadioGroup;
import com.lorvolix.portview.PVTextField;
import com.lorvolix.portview.ViewFactory;

import java.awt.Frame;
import java.awt.Label;

import javax.swing.JLabel;

public class ViewFactorySwing implements ViewFactory
{
    /**
     * Static, so every instance and caller sees the same level. It starts at 0.
     */
    static private int guardLevel = 0;

    public PVFrame createFrame()
    {
	return new PVFrameSwing();
    }

    public PVFrame createFrame(String title)
    {
	return new PVFrameSwing(title);
    }

    public PVPanel createPanel()
    {
	return new PVPanelSwing();
    }

    public PVButton createButton(String label)
    {
	return new PVButtonSwing(label);
    }

    public PVLabel createLabel(String label)
    {
	return new PVLabelSwing(label);
    }

    /** @param alignment Label.LEFT, Label.CENTER or Label.RIGHT, as for ViewFactoryAWT */
    public PVLabel createLabel(String text, int alignment)
    {
	PVLabelSwing label = new PVLabelSwing(text);
	// Only Label.CENTER and Label.RIGHT are matched; Label.LEFT and any other number fall to the
	// default and align left.
	switch(alignment)
	{
	case Label.CENTER: label.setHorizontalAlignment(JLabel.CENTER); break;
	case Label.RIGHT: label.setHorizontalAlignment(JLabel.RIGHT); break;
	default: label.setHorizontalAlignment(JLabel.LEFT); break;
	}
	return label;
    }

    public int getFactoryType()
    {
	// PVScrollbar compares this against 0, so any nonzero value selects its Swing canvas.
	return 1;
    }

    public PVCheckbox createCheckbox(String label, boolean state)
    {
	return new PVCheckboxSwing(label, state);
    }

    public PVChoice createChoice()
    {
	return new PVChoiceSwing();
    }

    public PVDialog createDialog(Frame f, boolean modal)
    {
	return new PVDialogSwing(f, modal);
    }

    public PVTextField createTextField(String s)
    {
	return new PVTextFieldSwing(s);
    }

    public PVTextField createTextField(String s, int nCols)
    {
	return new PVTextFieldSwing(s, nCols);
    }

    public PVCheckbox createCheckbox(String label,
				     PVRadioGroup group,
				     boolean state)
    {
	// group must be a javax.swing.ButtonGroup, because PVCheckboxSwing casts it.
	return new PVCheckboxSwing(label, group, state);
    }

    public PVRadioGroup createRadioGroup()
    {
	return new PVRadioGroupSwing();
    }

    public static void setGuardLevel(int level) { guardLevel = level; }

    public static int getGuardLevel() { return guardLevel; }

    /** 1 while the guard level is clear, else 0. */
    public static int getGuardState()
    {
	// Example: level 0 gives 1, and levels 1 or -2 give 0.
	return (guardLevel == 0) ? 1 : 0;
    }
}
