/*
 * Stops the preset preview, marks the chooser's result as accepted, then hides and disposes its
 * dialog.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of the InstrumentLibraryChooser: accepts the choice and closes the dialog. */
class AcceptButtonListener implements ActionListener {

	private final InstrumentLibraryChooser chooser;

	AcceptButtonListener(InstrumentLibraryChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The preview stops first so that no notes keep sounding after the dialog is gone.
		chooser.stopPlaying();
		InstrumentLibraryChooser.setAccepted(chooser, true);
		InstrumentLibraryChooser.getDialog(chooser).setVisible(false);
		InstrumentLibraryChooser.getDialog(chooser).dispose();
	}
}
