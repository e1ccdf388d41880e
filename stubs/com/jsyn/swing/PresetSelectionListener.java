/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.swing;

import com.jsyn.util.VoiceDescription;

/** Told which preset of which voice was chosen in an InstrumentBrowser. */
public interface PresetSelectionListener
{
	public void presetSelected(VoiceDescription voiceDescription, int presetIndex);
}
