/*
 * Produces the AWT implementation of each portable widget interface, so callers can build a UI
 * through ViewFactory without naming AWT classes. Most methods construct a single AWT wrapper
 * object; menus and menu items get their label set after construction. getFactoryType reports 0
 * for this factory. A static flag with a getter, a setter and isGuardClear is shared class-wide
 * and is read by PVScrollbarCanvasAWT during paint.
 */
package com.lorvolix.portview.awt;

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
import com.softsynth.jmsl.MusicJob;

import java.awt.Frame;

public class ViewFactoryAWT implements ViewFactory
{
    /**
     * This flag is shared by every instance and is not synchronized.
     */
    static private boolean guardFlag = false;
    
    public PVFrame createFrame()
    {
	return new PVFrameAWT();
    }
    
    public PVFrame createFrame(String title)
    {
	return new PVFrameAWT(title);
    }
    
    public PVMenuBar createMenuBar()
    {
	return new PVMenuBarAWT();
    }
    
    public PVMenu createMenu(String text)
    {
	PVMenuAWT m = new PVMenuAWT();
	m.setLabel(text);
	return m;
    }
    
    public PVMenuItem createMenuItem(String text)
    {
	PVMenuItemAWT mi = new PVMenuItemAWT();
	mi.setLabel(text);
	return mi;
    }
    
    public PVMenuItem createMenuItem(String text, int keyshortcut)
    {
	// The flag is read before the item is built and written back only when MusicJob is not
	// suppressed, so within one thread its value after the call equals its value before.
	boolean g = getGuardFlag();
	PVMenuItemAWT mi = new PVMenuItemAWT();
	mi.setLabel(text);
	mi.setKeyShortcut(keyshortcut);
	if( !MusicJob.isSuppressed()) setGuardFlag(g);
	return mi;
    }
    
    public PVCheckboxMenuItem createCheckboxMenuItem(String label,
						     boolean value)
    {
	return new PVCheckboxMenuItemAWT(label, value);
    }
    
    public PVPanel createPanel()
    {
	return new PVPanelAWT();
    }

    public PVButton createButton(String label)
    {
	return new PVButtonAWT(label);
    }

    public PVLabel createLabel(String label)
    {
	return new PVLabelAWT(label);
    }

    public PVLabel createLabel(String text, int alignment)
    {
	return new PVLabelAWT(text, alignment);
    }

    public PVCanvas createCanvas()
    {
	return new PVCanvasAWT();
    }
    
    public int getFactoryType()
    {
	// This value is fixed at 0 for the AWT factory.
	return 0;
    }
    
    
    public PVCheckbox createCheckbox(String label)
    {
	// Delegates with the checkbox initially unchecked.
	return createCheckbox(label, false);
    }
    
    public PVCheckbox createCheckbox(String label, boolean state)
    {
	return new PVCheckboxAWT(label, state);
    }
    
    public PVChoice createChoice()
    {
	return new PVChoiceAWT();
    }
    
    /**
     * The dialog is owned by the given AWT Frame, and modal decides whether it blocks input to
     * other windows while shown.
     */
    public PVDialog createDialog(Frame f, boolean modal)
    {
	return new PVDialogAWT(f, modal);
    }
    
    public PVTextField createTextField(String s)
    {
	return new PVTextFieldAWT(s);
    }
    
    public PVTextField createTextField(String s, int nCols)
    {
	return new PVTextFieldAWT(s, nCols);
    }
    
    public PVTextArea createTextArea(int nRows, int nCols)
    {
	return new PVTextAreaAWT(nRows, nCols);
    }
    
    public PVScrollPane createScrollPane()
    {
	return new PVScrollPaneAWT();
    }
    
    public PVCheckbox createCheckbox(String label, 
				     PVRadioGroup group, 
				     boolean state)
    {
	return new PVCheckboxAWT(label, group, state);
    }
    
    public PVRadioGroup createRadioGroup()
    {
	return new PVRadioGroupAWT();
    }
    
    public static void setGuardFlag(boolean b) { guardFlag = b; }
    
    public static boolean getGuardFlag() { return guardFlag; }
    
    public static boolean isGuardClear() 
    {
	return getGuardFlag() == false; 
    }
    
    static
    {
	// This runs once at class load. It sets the flag to true only when the flag is already true,
	// so it leaves the value as it found it.
	if( !isGuardClear() )
	{
	    setGuardFlag(true);
	}
    }
}
