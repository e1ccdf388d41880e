package com.softsynth.midifile;

/**
 * Receives the contents of a Standard MIDI File as MIDIFileInputStream parses
 * it. Times are given in ticks counted from the start of the track.
 */
public interface MIDIFileListener {
	/**
	 * Called once with the file header.
	 * @param format 0, 1 or 2
	 * @param numTracks number of tracks in the file
	 * @param division ticks per quarter note, or SMPTE format if negative
	 */
	public void handleHeader(int format, int numTracks, short division);

	/** Called before the events of a track, tracks counted from zero. */
	public void handleBeginTrack(int trackIndex);

	/** Called after the last event of a track. */
	public void handleEndTrack(int trackIndex);

	/** System exclusive event starting with 0xF0; data follows the 0xF0. */
	public void handleSysExF0(int ticks, byte data[]);

	/** System exclusive continuation or escape starting with 0xF7. */
	public void handleSysExF7(int ticks, byte data[]);

	/** Meta event of the given type, such as 0x51 for set tempo. */
	public void handleMetaEvent(int ticks, int type, byte data[]);

	/**
	 * MIDI channel message. data2 is zero for messages with one data byte.
	 */
	public void handleEvent(int ticks, int command, int data1, int data2);
}
