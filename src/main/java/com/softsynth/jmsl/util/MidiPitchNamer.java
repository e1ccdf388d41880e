/*
 * Converts MIDI note numbers to pitch names by delegating to MIDIStandard.
 */
package com.softsynth.jmsl.util;

import com.softsynth.midifile.MIDIStandard;

/** Names MIDI pitches, for example in the labels of a key map. */
public class MidiPitchNamer
{
	/** @return name of the MIDI pitch, as MIDIStandard.pitchToString() gives it */
	public String getPitchName(int pitch)
	{
		return MIDIStandard.pitchToString(pitch);
	}
}
