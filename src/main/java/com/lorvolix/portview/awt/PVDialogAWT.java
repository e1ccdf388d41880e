/*
 * An AWT Dialog used as a PVDialog, built from an owner frame and a modal flag.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.LayoutManager;

public class PVDialogAWT extends Dialog implements PVDialog
{
    public PVDialogAWT(Frame parent, boolean modal) {
	super(parent, modal);
    }
    /**
     * An AWT window has no content pane, so the layout is set on the dialog itself.
     */
    public void setFrameLayout(LayoutManager layout) {
	setLayout(layout);
    }
    public Component getComponent() { return this; }
}
