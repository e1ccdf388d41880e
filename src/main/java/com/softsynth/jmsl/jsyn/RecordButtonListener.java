/*
 * Disables the record button first, so it cannot be pressed again before JSynMixer is asked for
 * the recording file.
 */
package com.softsynth.jmsl.jsyn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Record button of a JSynMixer: disables the button and asks for the file to record to. */
class RecordButtonListener implements ActionListener
{
	final JSynMixer mixer;

	RecordButtonListener(JSynMixer mixer)
	{
		this.mixer = mixer;
	}

	public void actionPerformed(ActionEvent event)
	{
		mixer.getRecordButton().setEnabled(false);
		mixer.chooseRecordingFile();
	}
}
