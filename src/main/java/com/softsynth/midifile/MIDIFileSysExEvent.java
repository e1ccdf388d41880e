/*
 * Holds a system exclusive event whose command is the 0xF0 or 0xF7 type byte. write passes the
 * command and data to MIDIFileOutput.writeSysEx, which writes the type, the data length and the
 * data.
 */
package com.softsynth.midifile;

import java.io.IOException;

/**
 * Holds a MIDI file system exclusive event. The command is 0xF0 or 0xF7 and
 * the data are the bytes that follow it.
 */
public class MIDIFileSysExEvent extends MIDIFileEvent {
	byte[] data;

	public MIDIFileSysExEvent(int ticks, int command, byte[] data) {
		super(ticks, command, 0, 0);
		this.data = data;
	}

	public void write(MIDIFileOutput output) throws IOException {
		output.writeSysEx(ticks, command, data);
	}

	public String toString() {
		return timeString() + " SysEx " + Integer.toHexString(command)
				+ MIDIStandard.bytesToHexString(data);
	}
}
