/*
 * Per-channel state while reading a MIDI file: the four-dimension MusicShape the notes go into,
 * and one slot per note number for notes still waiting for their note off.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicShape;

/**
 * The notes of one MIDI channel while MIDIFileToMusicShape reads a format 0
 * file: the shape they go into and the notes waiting for their note off.
 */
class ChannelState {
	private MusicShape shape = new MusicShape(4);
	/**
	 * Indexed by MIDI note number 0 to 127. A slot is null while that note is not sounding.
	 */
	private NoteStart[] pendingNotes = new NoteStart[128];

	MusicShape getMusicShape() {
		return shape;
	}

	NoteStart[] getMidiNoteHolder() {
		return pendingNotes;
	}
}
