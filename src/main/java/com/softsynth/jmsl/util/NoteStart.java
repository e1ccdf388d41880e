/*
 * Package-private record of a note on, holding its start time and velocity until the matching note
 * off arrives.
 */
package com.softsynth.jmsl.util;

/**
 * Start time and velocity of a MIDI note that is waiting for its note off,
 * used by MIDIFileToMusicShape.
 */
class NoteStart {
	private int startTime;
	private int velocity;

	NoteStart(int startTime, int velocity) {
		this.startTime = startTime;
		this.velocity = velocity;
	}

	int getStartTime() {
		return startTime;
	}

	int getVelocity() {
		return velocity;
	}
}
