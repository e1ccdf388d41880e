package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVCanvas;
import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVCheckboxMenuItem;
import com.lorvolix.portview.PVChoice;
import com.lorvolix.portview.PVDialog;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVMenu;
import com.lorvolix.portview.PVMenuBar;
import com.lorvolix.portview.PVMenuItem;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.PVRadioGroup;
import com.lorvolix.portview.PVScrollPane;
import com.lorvolix.portview.PVTextArea;
import com.lorvolix.portview.PVTextField;
import com.lorvolix.portview.ViewFactory;

import java.awt.Frame;
import java.awt.Label;

import javax.swing.JLabel;

public class ViewFactorySwing implements ViewFactory
{
    static private int guardLevel = 0;

    public PVFrame createFrame()
    {
	return new PVFrameSwing();
    }

    public PVFrame createFrame(String title)
    {
	return new PVFrameSwing(title);
    }

    public PVMenuBar createMenuBar()
    {
	return new PVMenuBarSwing();
    }

    public PVMenu createMenu(String text)
    {
	return new PVMenuSwing(text);
    }

    public PVMenuItem createMenuItem(String text)
    {
	return new PVMenuItemSwing(text);
    }

    public PVMenuItem createMenuItem(String text, int keyshortcut)
    {
	PVMenuItemSwing mi = new PVMenuItemSwing(text);
	mi.setKeyShortcut(keyshortcut);
	return mi;
    }

    public PVCheckboxMenuItem createCheckboxMenuItem(String label,
						     boolean value)
    {
	return new SafeJCheckBoxMenuItem(label, value);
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
	switch(alignment)
	{
	case Label.CENTER: label.setHorizontalAlignment(JLabel.CENTER); break;
	case Label.RIGHT: label.setHorizontalAlignment(JLabel.RIGHT); break;
	default: label.setHorizontalAlignment(JLabel.LEFT); break;
	}
	return label;
    }

    public PVCanvas createCanvas()
    {
	return new PVCanvasSwing();
    }

    public int getFactoryType()
    {
	return 1;
    }

    public PVCheckbox createCheckbox(String label)
    {
	return createCheckbox(label, false);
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

    public PVTextArea createTextArea(int nRows, int nCols)
    {
	return new PVTextAreaSwing(nRows, nCols);
    }

    public PVScrollPane createScrollPane()
    {
	return new PVScrollPaneSwing();
    }

    public PVCheckbox createCheckbox(String label,
				     PVRadioGroup group,
				     boolean state)
    {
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
	return (guardLevel == 0) ? 1 : 0;
    }
}
