/*
 * Package-private record of one tempo change in a MIDI file: tick position, microseconds per beat
 * and ticks per beat.
 */
package com.softsynth.jmsl.util;

/**
 * A tempo change found in a MIDI file: the time in ticks where it starts,
 * the new tempo in microseconds per beat, and the ticks per beat of the file.
 */
class MidiTempoHolder {
	int time;
	int microsPerBeat;
	/**
	 * Kept with each change so the tick time can be converted to seconds without the file header.
	 */
	double division;

	MidiTempoHolder(int time, int microsPerBeat, double division) {
		this.time = time;
		this.microsPerBeat = microsPerBeat;
		this.division = division;
	}
}
