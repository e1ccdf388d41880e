package com.softsynth.midifile;

import com.softsynth.jmsl.MusicJob;
import com.softsynth.util.NumericOutput;

public class MIDIStandard {
	public final static int MThd_ID = 0x4d546864;
	public final static int MTrk_ID = 0x4d54726b;

	public final static int NOTE_OFF = 0x80;
	public final static int NOTE_ON = 0x90;
	public final static int POLYPHONIC_AFTERTOUCH = 0xA0;
	public final static int CONTROL_CHANGE = 0xB0;
	public final static int PROGRAM_CHANGE = 0xC0;
	public final static int CHANNEL_AFTERTOUCH = 0xD0;
	public final static int PITCH_BEND = 0xE0;
	public final static int META_EVENT = 0xFF;

	public final static int META_SEQUENCE_NUMBER = 0;
	public final static int META_TEXT_EVENT = 1;
	public final static int META_COPYRIGHT = 2;
	public final static int META_SEQUENCE_NAME = 3;
	public final static int META_INSTRUMENT_NAME = 4;
	public final static int META_LYRIC = 5;
	public final static int META_MARKER = 6;
	public final static int META_CUE_POINT = 7;
	public final static int META_CHANNEL_PREFIX = 32;
	public final static int META_END_OF_TRACK = 47;
	public final static int META_SET_TEMPO = 81;
	public final static int META_SMPTE_OFFSET = 84;
	public final static int META_TIME_SIGNATURE = 88;
	public final static int META_KEY_SIGNATURE = 89;

	public final static String pitchNames[];
	final static int channelDataLengths[];

	// Indexed by the low nibble of the system status bytes 0xF0 to 0xFF.
	final static int systemDataLengths[];

	private final static String[] labelTable;

	static {
		String[] decoded = new String[42];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\r';
		int pos = -1;
		int key = 121;
		boolean lastPart = false;
		// Decode the label table segment by segment; each segment is
		// preceded by its length.
		for (; packedLength > 0;) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength)
					.toCharArray();
			int index = 0;
			boolean skipCheck = chars.length <= 1;
			while (skipCheck || index < chars.length) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 21;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				skipCheck = false;
			}
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0005';
			pos = -1;
			key = 93;
			lastPart = true;
		}
		labelTable = decoded;
		pitchNames = new String[] { "", labelTable[2], "", labelTable[3], "",
				"", labelTable[14], "", labelTable[32], "", labelTable[37], "" };
		channelDataLengths = new int[] { 3, 3, 3, 3, 2, 2, 3 };
		systemDataLengths = new int[] { 2, 2, 3, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1, 1, 1 };
	}

	static int getDataLength(int status) {
		if (status < 0x80)
			return 0; // running mode
		else if (status >= 0xF0)
			return systemDataLengths[status & 0xF];
		else
			return channelDataLengths[(status >> 4) - 8];
	}

	static String textEventToString(int command, byte[] data) {
		String text = labelTable[26];
		boolean flagged = MIDIFileOutput.getState() != null;
		switch (command) {
		case META_TEXT_EVENT:
			text = text + labelTable[8];
			break;
		case META_COPYRIGHT:
			text += (labelTable[36]);
			break;
		case META_SEQUENCE_NAME:
			text = text + labelTable[7];
			break;
		case META_INSTRUMENT_NAME:
			text = text + labelTable[28];
			break;
		case META_LYRIC:
			text = text + labelTable[31];
			break;
		case META_MARKER:
			text = text + labelTable[35];
			break;
		case META_CUE_POINT:
			text = text + labelTable[29];
			break;
		default:
			text = text + labelTable[19];
			break;
		}
		text = text + labelTable[33] + labelTable[13]
				+ NumericOutput.integerToString(command, 2, true, 16)
				+ labelTable[24];
		if (data == null) {
			text = text + labelTable[39];
		} else {
			text = text + new String(data);
		}
		text = text + labelTable[4];
		return text;
	}

	static String bytesToHexString(byte[] data) {
		String result;
		boolean flagged = MIDIFileOutput.getState() != null;
		if (data != null) {
			int i;
			result = labelTable[24] + data.length;
			for (i = 0; i < data.length; i++) {
				result = result
						+ labelTable[17]
						+ NumericOutput.integerToString(data[i] & 0xFF, 2,
								true, 16);
			}
		} else {
			result = labelTable[22];
		}
		return result;
	}

	public static String pitchToString(int pitch) {
		int octave;
		octave = (pitch / 12) - 1;
		pitch = (pitch % 12);
		return pitchNames[pitch] + octave;
	}

	static String metaEventToString(int command, byte data[]) {
		boolean flagged = MIDIFileOutput.getState() != null;
		if (command >= META_TEXT_EVENT && command <= META_CUE_POINT) {
			return textEventToString(command, data);
		}
		String text = labelTable[40];
		switch (command) {
		case META_CHANNEL_PREFIX:
			text = text + labelTable[0];
			break;
		case META_END_OF_TRACK:
			text = text + labelTable[21];
			break;
		case META_SET_TEMPO:
			text = text + labelTable[16];
			break;
		case META_SMPTE_OFFSET:
			text = text + labelTable[27];
			break;
		case META_TIME_SIGNATURE:
			text += (labelTable[38]);
			break;
		case META_KEY_SIGNATURE:
			text = text + labelTable[11];
			break;
		default:
			text = text + labelTable[9];
			break;
		}
		text = text + labelTable[30] + labelTable[13]
				+ NumericOutput.integerToString(command, 2, true, 16)
				+ bytesToHexString(data) + labelTable[4];
		return text;
	}

	/**
	 * Construct a String containing the human readable name of a MIDI
	 * Message.
	 */
	public static String messageToString(int status, int data1,
			int data2) {
		int kind = status & 0xF0; // Upper nibble is the kind of message.
		int channel = (status & 0x0F) + 1; // Lower nibble is the MIDI
		// channel number starting with 0.
		String data1String = labelTable[23] + NumericOutput.integerToString(data1, 2, true, 16);
		boolean flagged = MIDIFileOutput.getState() != null;
		String data2String = labelTable[13] + NumericOutput.integerToString(data2, 2, true, 16);
		String text;

		switch (kind) {
		case NOTE_OFF:
			text = labelTable[41] + channel + labelTable[34]
					+ pitchToString(data1) + "" + data1String + labelTable[24]
					+ data2String + labelTable[6];
			break;
		case NOTE_ON:
			text = labelTable[15] + channel + labelTable[24]
					+ pitchToString(data1) + "" + data1String + labelTable[24]
					+ data2String + labelTable[4];
			break;
		case POLYPHONIC_AFTERTOUCH:
			text = labelTable[12] + channel
					+ labelTable[24] + data1String
					+ labelTable[24] + data2String
					+ labelTable[4];
			break;
		case CONTROL_CHANGE:
			text = labelTable[20] + channel + labelTable[24]
					+ data1String + labelTable[24] + data2String
					+ labelTable[4];
			break;
		case PROGRAM_CHANGE:
			text = labelTable[18] + channel + labelTable[24]
					+ data1String + labelTable[4];
			break;
		case CHANNEL_AFTERTOUCH:
			text = labelTable[10] + channel
					+ labelTable[24] + data1String
					+ labelTable[4];
			break;
		case PITCH_BEND:
			text = labelTable[5] + channel
					+ labelTable[1]
					+ Integer.toHexString(data1 + (data2 << 7))
					+ labelTable[4];
			break;
		default:
			text = labelTable[25];
			break;
		}
		if (MusicJob.isNotSuppressed())
			MIDIFileOutput.setState("");
		return text;
	}

}
