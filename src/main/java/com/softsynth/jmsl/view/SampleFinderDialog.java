/*
 * Shows a modal dialog with a message and Browse and Cancel buttons, and stores a chosen directory
 * in a DirectorySettable. The constructor builds the layout through the JMSL view factory and
 * registers the dialog as the listener of both buttons. actionPerformed runs a directory chooser
 * for Browse and closes the dialog after either button.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.util.DirectorySettable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Modal dialog that asks for the directory holding the samples of an instrument.
 * Browse chooses a directory and sets it on the target; Cancel leaves the target as it is.
 */
public class SampleFinderDialog extends PVDialogAdapter implements ActionListener
{
	private DirectorySettable target;
	private PVButton browseButton;
	private PVButton cancelButton;

	public SampleFinderDialog(String message, String title, DirectorySettable target)
	{
		// The owner is a new, separate Frame, and the true flag asks for a modal dialog.
		super(new Frame(), true);
		this.target = target;
		setTitle(title);
		setFrameLayout(new BorderLayout());
		add(BorderLayout.CENTER, JMSL.getViewFactory().createLabel(message).getComponent());
		PVPanel buttons = JMSL.getViewFactory().createPanel();
		buttons.setLayout(new FlowLayout());
		browseButton = JMSL.getViewFactory().createButton("Browse...");
		cancelButton = JMSL.getViewFactory().createButton("Cancel");
		buttons.add(browseButton.getComponent());
		buttons.add(cancelButton.getComponent());
		add(BorderLayout.SOUTH, buttons.getComponent());
		browseButton.addActionListener(this);
		cancelButton.addActionListener(this);
		pack();
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == browseButton)
		{
			// The chooser opens in the target's current directory and only lets the user pick
			// directories.
			JFileChooser chooser = new JFileChooser(target.getDirectory());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// If the chooser is cancelled, the target keeps its directory, but the dialog still
			// closes below.
			if (chooser.showOpenDialog(getComponent()) == JFileChooser.APPROVE_OPTION)
			{
				target.setDirectory(chooser.getSelectedFile());
			}
		}
		// Reached for both buttons: Cancel only closes the dialog, and Browse closes it whether or
		// not a directory was chosen.
		setVisible(false);
		dispose();
	}
}
