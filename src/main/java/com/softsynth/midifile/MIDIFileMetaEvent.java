/*
 * Holds a meta event, with its type in data1 and its payload bytes in data. write hands them to
 * MIDIFileOutput.writeMetaEvent, and toString formats them after the event time.
 */
package com.softsynth.midifile;

import java.io.IOException;

/**
 * Holds a MIDI file meta event, such as a track name, tempo or end of track.
 * The command is 0xFF and data1 holds the type of meta event.
 */
public class MIDIFileMetaEvent extends MIDIFileEvent {
	byte[] data;

	public MIDIFileMetaEvent(int ticks, int type, byte[] data) {
		// The type is stored as data1, with data2 zero.
		super(ticks, MIDIStandard.META_EVENT, type, 0);
		this.data = data;
	}

	public void write(MIDIFileOutput output) throws IOException {
		output.writeMetaEvent(ticks, data1, data);
	}

	public String toString() {
		return timeString() + " " + MIDIStandard.metaEventToString(data1, data);
	}
}
