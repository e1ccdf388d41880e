/*
 * Marks the JSynInstrumentLibraryChooser's result as accepted and closes its dialog; unlike the
 * other chooser's listener, it has no preview to stop.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of the JSynInstrumentLibraryChooser: accepts the choice and closes the dialog. */
class AcceptButtonListener2 implements ActionListener {

	private final JSynInstrumentLibraryChooser chooser;

	AcceptButtonListener2(JSynInstrumentLibraryChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The flag is set before the dialog is hidden, so it is already in place when the dialog
		// goes away.
		JSynInstrumentLibraryChooser.setAccepted(chooser, true);
		JSynInstrumentLibraryChooser.getDialog(chooser).setVisible(false);
		JSynInstrumentLibraryChooser.getDialog(chooser).dispose();
	}
}
