/*
 * Keeps a track's events in the order they were added. write wraps them between startTrack and
 * finishTrack on a MIDIFileOutput, so they become one MTrk chunk.
 */
package com.softsynth.midifile;

import java.io.IOException;
import java.util.Vector;

/**
 * The events of one track of a MIDI file, in the order they were added.
 */
public class MIDIFileTrack {
	Vector events = new Vector();

	public void addEvent(MIDIFileEvent event) {
		events.addElement(event);
	}

	/** Print each event on its own line. */
	public void print() {
		for (int i = 0; i < events.size(); i++) {
			System.out.println(events.elementAt(i));
		}
	}

	/** Write the track with all its events. */
	public void write(MIDIFileOutput output) throws IOException {
		output.startTrack();
		// Events are written in list order, and no end of track event is added here.
		for (int i = 0; i < events.size(); i++) {
			((MIDIFileEvent) events.elementAt(i)).write(output);
		}
		output.finishTrack();
	}
}
