/*
 * Stops the preset preview, marks the chooser's result as rejected, then hides and disposes its
 * dialog.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button of the InstrumentLibraryChooser: rejects the choice and closes the dialog. */
class CancelButtonListener implements ActionListener {

	private final InstrumentLibraryChooser chooser;

	CancelButtonListener(InstrumentLibraryChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		chooser.stopPlaying();
		// Setting false explicitly keeps an earlier accepted value from surviving a cancel.
		InstrumentLibraryChooser.setAccepted(chooser, false);
		InstrumentLibraryChooser.getDialog(chooser).setVisible(false);
		InstrumentLibraryChooser.getDialog(chooser).dispose();
	}
}
