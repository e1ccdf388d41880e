/*
 * A JDialog used as a PVDialog, built from an owner frame and a modal flag.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;

import javax.swing.JDialog;

public class PVDialogSwing extends JDialog implements PVDialog
{
    public PVDialogSwing(Frame parent, boolean modal) { super(parent, modal); }
    public void setFrameLayout(LayoutManager layout)
    {
	// Swing dialogs lay out children in the content pane, so the layout is set there.
	getContentPane().setLayout(layout);
    }
    public Component getComponent() { return this; }
}
