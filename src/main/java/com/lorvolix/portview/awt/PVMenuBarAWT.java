/*
 * An AWT MenuBar usable wherever a PVMenuBar is expected.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVMenuBar;

import java.awt.MenuBar;

public class PVMenuBarAWT extends MenuBar implements PVMenuBar
{
    public PVMenuBarAWT() {
	super();
    }
}
