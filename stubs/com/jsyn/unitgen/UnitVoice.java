/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.softsynth.shared.time.TimeStamp;

/** A unit that plays notes. */
public interface UnitVoice extends UnitSource
{
	public void noteOn(double frequency, double amplitude, TimeStamp timeStamp);

	public void noteOff(TimeStamp timeStamp);

	/** Set the ports as the preset says; a voice without presets keeps them. */
	public default void usePreset(int presetIndex)
	{
	}
}
