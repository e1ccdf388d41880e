/*
 * Writes a Standard MIDI File. The header goes straight to a buffered file stream, but each
 * track's events are first collected in memory. An MTrk chunk begins with its byte length, which
 * is known only once the track is complete, and finishTrack then writes the tag, the length and
 * the collected bytes. writeTime turns absolute ticks into delta times measured from lastTicks,
 * which startTrack resets.
 */
package com.softsynth.midifile;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a Standard MIDI File. Write the header, then for each track call
 * startTrack(), write its events in time order, end it with
 * writeEndOfTrack() and call finishTrack(). Event times are absolute ticks
 * from the start of the track; they are written as delta times.
 */
public class MIDIFileOutput {
	private static String state;

	private DataOutputStream fileStream;
	/**
	 * This is null outside a startTrack/finishTrack pair, so writing an event or calling
	 * finishTrack there throws NullPointerException.
	 */
	private ByteArrayOutputStream trackBytes;
	private int lastTicks;

	/** Create or replace the named file. */
	public MIDIFileOutput(String fileName) throws IOException {
		File file = new File(fileName);
		FileHelper.prepareFile(file);
		fileStream = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(file)));
	}

	static String getState() {
		return state;
	}

	static void setState(String s) {
		state = s;
	}

	/** Write the MThd chunk. */
	public void writeHeader(int format, int numTracks, short division)
			throws IOException {
		fileStream.writeInt(MIDIStandard.MThd_ID);
		// The header data is always six bytes: format, track count and division, two bytes each.
		fileStream.writeInt(6);
		fileStream.writeShort(format);
		fileStream.writeShort(numTracks);
		fileStream.writeShort(division);
	}

	/** Begin collecting the events of a new track. */
	public void startTrack() {
		trackBytes = new ByteArrayOutputStream();
		lastTicks = 0;
	}

	/** Write the collected track as an MTrk chunk. */
	public void finishTrack() throws IOException {
		fileStream.writeInt(MIDIStandard.MTrk_ID);
		// This is the length of the collected events only, without the eight byte chunk header.
		fileStream.writeInt(trackBytes.size());
		trackBytes.writeTo(fileStream);
		trackBytes = null;
	}

	/**
	 * Write a channel message. Program change and channel aftertouch take one
	 * data byte, the others two.
	 */
	public void writeEvent(int ticks, int command, int data1, int data2)
			throws IOException {
		// The status byte is always written, so the output never uses running status.
		writeTime(ticks);
		trackBytes.write(command);
		// Data bytes are masked to seven bits, so 200 becomes 200 & 0x7F = 72.
		trackBytes.write(data1 & 0x7F);
		int kind = command & 0xF0;
		if ((kind != MIDIStandard.PROGRAM_CHANGE)
				&& (kind != MIDIStandard.CHANNEL_AFTERTOUCH)) {
			trackBytes.write(data2 & 0x7F);
		}
	}

	/** Write a meta event of the given type, for example 0x51 for tempo. */
	public void writeMetaEvent(int ticks, int type, byte[] data)
			throws IOException {
		writeTime(ticks);
		trackBytes.write(MIDIStandard.META_EVENT);
		trackBytes.write(type & 0xFF);
		writeData(data);
	}

	/**
	 * Write a system exclusive event. The type is 0xF0 or 0xF7; data is what
	 * follows the type byte.
	 */
	public void writeSysEx(int ticks, int type, byte[] data) throws IOException {
		writeTime(ticks);
		trackBytes.write(type);
		writeData(data);
	}

	/** Write the end of track meta event that must close every track. */
	public void writeEndOfTrack(int ticks) throws IOException {
		writeMetaEvent(ticks, MIDIStandard.META_END_OF_TRACK, null);
	}

	public void close() throws IOException {
		fileStream.close();
	}

	private void writeData(byte[] data) throws IOException {
		// A null payload is written as length zero with no data, which writeEndOfTrack relies on.
		int length = (data == null) ? 0 : data.length;
		writeVariableLength(trackBytes, length);
		if (length > 0) {
			trackBytes.write(data);
		}
	}

	/** Write the time since the previous event of the track; never negative. */
	private void writeTime(int ticks) throws IOException {
		// With lastTicks 480 and ticks 960, the delta is 480. A time earlier than the previous
		// event gives delta 0 and leaves lastTicks unchanged, so the event lands at the previous
		// event's time.
		int delta = ticks - lastTicks;
		if (delta < 0) {
			delta = 0;
		} else {
			lastTicks = ticks;
		}
		writeVariableLength(trackBytes, delta);
	}

	/** Write 7 bits per byte, most significant first, high bit set on all but the last. */
	static void writeVariableLength(OutputStream stream, int value)
			throws IOException {
		int shift = 21;
		// Finds the highest non-empty 7-bit group, starting at bits 21 to 27. For 480, both 480 >>
		// 21 and 480 >> 14 are 0, but 480 >> 7 is 3, so shift stops at 7 and the bytes are 0x83
		// then 0x60. A value of 0 gives the single byte 0x00.
		while ((shift > 0) && ((value >> shift) == 0)) {
			shift -= 7;
		}
		while (shift > 0) {
			stream.write(((value >> shift) & 0x7F) | 0x80);
			shift -= 7;
		}
		stream.write(value & 0x7F);
	}
}
