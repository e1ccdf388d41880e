/*
 * Reads a Standard MIDI File from a wrapped stream and reports what it finds to the registered
 * listeners, in the order they were added. parse reads and checks the MThd header, then walks the
 * file chunk by chunk, handing each MTrk chunk to parseTrack and skipping chunks of other types.
 * parseTrack decodes delta times, running status, meta, system exclusive and channel events. Every
 * read inside a track goes through bytesLeft, so no event can run past its chunk. Listeners must
 * be added before parse is called.
 */
package com.softsynth.midifile;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Parses a Standard MIDI File and passes the header, each track and each
 * event to the registered MIDIFileListeners.
 * <P>
 * Event times are absolute ticks from the start of their track. Running
 * status is resolved, so every event is passed with its status byte.
 *
 * @see MIDIFileListener
 */
public class MIDIFileInputStream extends FilterInputStream {
	private Vector listeners = new Vector();
	/**
	 * This is the same object as the inherited in field, kept with its DataInputStream type for
	 * readInt and the other typed reads.
	 */
	private DataInputStream dataIn;
	/**
	 * parseTrack sets this at the start of each track, readTrackByte and readData lower it, and it
	 * is zero between tracks.
	 */
	private int bytesLeft; // in the current track chunk

	public MIDIFileInputStream(InputStream stream) {
		super(new DataInputStream(stream));
		dataIn = (DataInputStream) in;
	}

	public void addMIDIFileListener(MIDIFileListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Read the whole file: the header chunk, then every track. Chunks of an
	 * unknown type are skipped.
	 */
	public void parse() throws IOException {
		// The first four bytes must be the MThd tag.
		if (dataIn.readInt() != MIDIStandard.MThd_ID) {
			throw new IOException("Not a MIDI file, no MThd chunk.");
		}
		int headerLength = dataIn.readInt();
		int format = dataIn.readUnsignedShort();
		int numTracks = dataIn.readUnsignedShort();
		short division = dataIn.readShort();
		// The header's length field counts the six bytes just read, and any bytes beyond them are
		// skipped. A length under 6 gives a count of zero or less, which skips nothing.
		skipFully(headerLength - 6);
		for (int i = 0; i < listeners.size(); i++) {
			((MIDIFileListener) listeners.elementAt(i)).handleHeader(format,
					numTracks, division);
		}

		int trackIndex = 0;
		// Only MTrk chunks count towards numTracks. Chunks of other types are skipped without
		// advancing trackIndex, and reading stops after numTracks tracks.
		while (trackIndex < numTracks) {
			int chunkID = dataIn.readInt();
			int chunkLength = dataIn.readInt();
			if (chunkID == MIDIStandard.MTrk_ID) {
				parseTrack(trackIndex++, chunkLength);
			} else {
				skipFully(chunkLength);
			}
		}
	}

	private void parseTrack(int trackIndex, int chunkLength) throws IOException {
		bytesLeft = chunkLength;
		for (int i = 0; i < listeners.size(); i++) {
			((MIDIFileListener) listeners.elementAt(i))
					.handleBeginTrack(trackIndex);
		}
		int ticks = 0;
		int runningStatus = 0;
		boolean ended = false;
		while (!ended && (bytesLeft > 0)) {
			// Delta times are summed into absolute ticks, so deltas of 96, 0 and 48 give events at
			// ticks 96, 96 and 144.
			ticks += readVariableLength();
			int status = readTrackByte();
			int data1;
			// A byte below 0x80 here is a data byte, so the previous channel status is reused:
			// after 90 3C 40, the bytes 3E 40 decode as status 0x90, data1 0x3E, data2 0x40.
			if (status < 0x80) {
				if (runningStatus == 0) {
					throw new IOException("MIDI data byte without status at tick "
							+ ticks + " in track " + trackIndex);
				}
				data1 = status;
				status = runningStatus;
			} else if (status < 0xF0) {
				runningStatus = status;
				data1 = readTrackByte();
			} else {
				// Meta and system exclusive events cancel running status.
				runningStatus = 0;
				// The meta and system exclusive branches below never read data1; it is set only so
				// that it is definitely assigned.
				data1 = 0;
			}

			if (status == MIDIStandard.META_EVENT) {
				int type = readTrackByte();
				// The length is a variable length number, and readData checks it against bytesLeft
				// before reading.
				byte[] data = readData(readVariableLength());
				for (int i = 0; i < listeners.size(); i++) {
					((MIDIFileListener) listeners.elementAt(i)).handleMetaEvent(
							ticks, type, data);
				}
				// Only the end of track meta event stops the loop early; the rest of the chunk is
				// then skipped below.
				ended = (type == MIDIStandard.META_END_OF_TRACK);
			} else if (status == 0xF0) {
				byte[] data = readData(readVariableLength());
				for (int i = 0; i < listeners.size(); i++) {
					((MIDIFileListener) listeners.elementAt(i)).handleSysExF0(
							ticks, data);
				}
			} else if (status == 0xF7) {
				byte[] data = readData(readVariableLength());
				for (int i = 0; i < listeners.size(); i++) {
					((MIDIFileListener) listeners.elementAt(i)).handleSysExF7(
							ticks, data);
				}
			} else if (status >= 0xF0) {
				throw new IOException("Illegal status byte 0x"
						+ Integer.toHexString(status) + " in track "
						+ trackIndex);
			} else {
				int kind = status & 0xF0;
				int data2 = 0;
				// Program change and channel aftertouch carry one data byte, so data2 stays 0 for
				// them.
				if ((kind != MIDIStandard.PROGRAM_CHANGE)
						&& (kind != MIDIStandard.CHANNEL_AFTERTOUCH)) {
					data2 = readTrackByte();
				}
				for (int i = 0; i < listeners.size(); i++) {
					((MIDIFileListener) listeners.elementAt(i)).handleEvent(
							ticks, status, data1, data2);
				}
			}
		}
		// Skip anything after the end of track event.
		skipFully(bytesLeft);
		// The track's bytes are used up whether the loop ended on the end of track event or by
		// running out of bytes, and handleEndTrack is called in both cases.
		bytesLeft = 0;
		for (int i = 0; i < listeners.size(); i++) {
			((MIDIFileListener) listeners.elementAt(i)).handleEndTrack(trackIndex);
		}
	}

	/** Read one byte of the current track, 0 to 255. */
	private int readTrackByte() throws IOException {
		// Prevents a read past the chunk from consuming the next chunk's header.
		if (bytesLeft <= 0) {
			throw new IOException("MIDI track chunk ends inside an event.");
		}
		bytesLeft--;
		return dataIn.readUnsignedByte();
	}

	/** Read a variable length quantity: 7 bits per byte, high bit set on all but the last. */
	private int readVariableLength() throws IOException {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int b = readTrackByte();
			// Each byte adds seven bits: 0x81 0x00 gives (1 << 7) | 0 = 128, and 0x7F alone gives
			// 127.
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		// Four bytes carry 28 bits, so values up to 0x0FFFFFFF can be read.
		throw new IOException("MIDI variable length number longer than four bytes.");
	}

	private byte[] readData(int length) throws IOException {
		// readData does not go through readTrackByte, so it checks and lowers bytesLeft itself.
		if (length > bytesLeft) {
			throw new IOException("MIDI event data runs past the end of its track.");
		}
		byte[] data = new byte[length];
		dataIn.readFully(data);
		bytesLeft -= length;
		return data;
	}

	private void skipFully(int count) throws IOException {
		while (count > 0) {
			// skipBytes may skip fewer bytes than asked, or none. Reading one byte then either
			// makes progress or throws EOFException, so the loop cannot spin forever at the end of
			// input.
			int skipped = dataIn.skipBytes(count);
			if (skipped <= 0) {
				dataIn.readByte(); // throws EOFException at the end
				skipped = 1;
			}
			count -= skipped;
		}
	}
}
