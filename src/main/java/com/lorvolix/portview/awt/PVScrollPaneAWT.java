/*
 * An AWT ScrollPane used as a PVScrollPane.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVScrollPane;

import java.awt.ScrollPane;

public class PVScrollPaneAWT extends ScrollPane implements PVScrollPane
{
    public PVScrollPaneAWT() {
	super();
    }
}
