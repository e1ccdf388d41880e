/*
 * An AWT Menu usable wherever a PVMenu is expected.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVMenu;

import java.awt.Menu;

public class PVMenuAWT extends Menu implements PVMenu
{
    public PVMenuAWT() {
	super();
    }
}
