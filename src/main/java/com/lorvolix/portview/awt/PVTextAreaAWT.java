/*
 * An AWT TextArea sized in rows and columns, used as a PVTextArea.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVTextArea;

import java.awt.TextArea;

public class PVTextAreaAWT extends TextArea implements PVTextArea
{
    public PVTextAreaAWT(int rows, int columns) {
	super(rows, columns);
    }
}
