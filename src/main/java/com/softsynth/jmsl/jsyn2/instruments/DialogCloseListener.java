/*
 * Treats closing the chooser's window as a cancel: the preview stops, the result is marked
 * rejected and the dialog is disposed.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the dialog of an InstrumentLibraryChooser stops the preview, like Cancel. */
class DialogCloseListener extends WindowAdapter {

	private final InstrumentLibraryChooser chooser;

	DialogCloseListener(InstrumentLibraryChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		chooser.stopPlaying();
		InstrumentLibraryChooser.setAccepted(chooser, false);
		// dispose() alone also takes the window off the screen.
		InstrumentLibraryChooser.getDialog(chooser).dispose();
	}
}
