/*
 * Closes a JDialog for good when the user closes its window.
 */
package com.softsynth.jmsl;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Disposes of a dialog (e.g. the one opened by JMSL.alert()) when it is closed.
 */
public class DialogWindowListener extends WindowAdapter
{
	private final JDialog dialog;

	public DialogWindowListener(JDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		// JDialog only hides on close by default, so dispose is needed to release its window
		// resources.
		dialog.dispose();
	}
}
