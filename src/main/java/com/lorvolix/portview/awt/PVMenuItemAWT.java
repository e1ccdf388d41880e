/*
 * An AWT MenuItem used as a PVMenuItem, with an optional keyboard shortcut.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVMenuItem;

import java.awt.MenuItem;
import java.awt.MenuShortcut;

public class PVMenuItemAWT extends MenuItem implements PVMenuItem
{
    public PVMenuItemAWT() {
	super();
    }
    /** The item is chosen by the menu shortcut key together with this key code. */
    public void setKeyShortcut(int key) {
	// MenuShortcut(key) leaves shift off, so only the unshifted combination triggers the item.
	setShortcut(new MenuShortcut(key));
    }
}
