package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVMenuItem;

import java.awt.Toolkit;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class PVMenuItemSwing extends JMenuItem implements PVMenuItem
{
    public PVMenuItemSwing(String text) { super(text); }
    /** The item is chosen by the menu shortcut key together with this key code. */
    public void setKeyShortcut(int key)
    {
	setAccelerator(KeyStroke.getKeyStroke(key,
		       Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }
}
