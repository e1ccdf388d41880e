/*
 * Marks the JSynInstrumentLibraryChooser's result as rejected and closes its dialog; there is no
 * preview to stop.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button of the JSynInstrumentLibraryChooser: rejects the choice and closes the dialog. */
class CancelButtonListener2 implements ActionListener {

	private final JSynInstrumentLibraryChooser chooser;

	CancelButtonListener2(JSynInstrumentLibraryChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Setting false explicitly keeps an earlier accepted value from surviving the cancel.
		JSynInstrumentLibraryChooser.setAccepted(chooser, false);
		JSynInstrumentLibraryChooser.getDialog(chooser).setVisible(false);
		JSynInstrumentLibraryChooser.getDialog(chooser).dispose();
	}
}
