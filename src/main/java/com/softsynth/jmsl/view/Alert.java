/*
 * Modal alert built from view-factory widgets. The constructor puts a label in the centre above an
 * OK button, and alert() changes the title and text, packs the dialog and shows it. Pressing OK
 * hides and disposes the dialog.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.JMSL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog that shows a message until the user presses OK.
 */
public class Alert extends PVDialogAdapter implements ActionListener
{
	private PVLabel messageLabel;
	private PVButton okButton;

	/** Build an alert with an empty message; show it with alert(). */
	public Alert()
	{
		// A new Frame is used as the owner when none is given.
		this(new Frame(), "", "");
	}

	public Alert(Frame parent, String title, String message)
	{
		super(parent, true);
		setTitle(title);
		setFrameLayout(new BorderLayout());

		messageLabel = JMSL.getViewFactory().createLabel(message);
		// 0 matches Label.LEFT, so the message is left-aligned.
		messageLabel.setAlignment(0);
		add(BorderLayout.CENTER, messageLabel.getComponent());

		PVPanel panel = JMSL.getViewFactory().createPanel();
		panel.setLayout(new FlowLayout());
		okButton = JMSL.getViewFactory().createButton("OK");
		panel.add(okButton.getComponent());
		add(BorderLayout.SOUTH, panel.getComponent());

		okButton.addActionListener(this);
		pack();
	}

	/** Show the message and wait until the user presses OK. */
	public void alert(String title, String message)
	{
		setTitle(title);
		messageLabel.setText(message);
		// Packed again so the dialog resizes to fit the new message.
		pack();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent event)
	{
		setVisible(false);
		dispose();
	}
}
