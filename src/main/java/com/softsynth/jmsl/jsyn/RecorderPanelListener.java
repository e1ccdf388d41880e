/*
 * Listens for a recording to start and stop. On stop, it detaches the recorder panel's component
 * from its container, lays the container out again and re-enables the mixer's record button.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.util.StartStopListener;

import java.awt.Component;
import java.awt.Container;

/** Follows the WAVRecorderPanel of a JSynMixer: when recording stops, the panel goes and the record button comes back. */
class RecorderPanelListener implements StartStopListener
{
	final JSynMixer mixer;
	private final WAVRecorderPanel recorderPanel;

	RecorderPanelListener(JSynMixer mixer, WAVRecorderPanel recorderPanel)
	{
		this.mixer = mixer;
		this.recorderPanel = recorderPanel;
	}

	/** The record button was disabled when the file was chosen. */
	public void notifyStart(Object source)
	{
	}

	public void notifyStop(Object source)
	{
		// The panel must still be inside a container at this point, because getParent() is used
		// without a null check.
		Component panel = recorderPanel.getComponent();
		Container parent = panel.getParent();
		parent.remove(panel);
		parent.validate();
		mixer.getRecordButton().setEnabled(true);
	}
}
