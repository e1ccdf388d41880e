/*
 * Holds one channel MIDI event from a standard MIDI file: its position in ticks, a time in
 * seconds, a status byte and two data bytes. The time in seconds is set separately through
 * setSeconds. The event writes itself through MIDIFileOutput.writeEvent and formats itself for
 * printing with MIDIStandard.messageToString. clone returns a shallow copy of these fields.
 */
package com.softsynth.midifile;

import com.softsynth.util.NumericOutput;

import java.io.IOException;

public class MIDIFileEvent  implements Cloneable {

	/**
	* MIDIFileEvent Class
	* Holds a MIDI file event.
	 */
	int ticks;
	/**
	 * The constructor does not set this, so it stays 0.0 until setSeconds is called; MIDIFileImage
	 * sets it right after adding the event to a track.
	 */
	double seconds;
	public int command, data1, data2;
	/**
	 * @param ticks number of ticks
	 * @param command MIDI value
	 * @param data1 first data byte
	 * @param data2 second data byte
	 */
	public MIDIFileEvent(int ticks, int command, int data1, int data2) {
		this.ticks = ticks;
		this.command = command;
		this.data1 = data1;
		this.data2 = data2;
	}
	public void setTicks(int ticks) {
		this.ticks = ticks;
	}
	public int getTicks() {
		return this.ticks;
	}
	public void setSeconds(double seconds) {
		this.seconds = seconds;
	}
	public double getSeconds() {
		return this.seconds;
	}

	public int getCommand() {
		return command;
	}
	/** Returns the MIDI channel, counted from 1. */
	public int getChannel() {
		// The low nibble of the status byte holds channel 0 to 15. For example, command 0x93 gives
		// 3 + 1 = channel 4.
		return (command & 0x0F) + 1;
	}
	public void write(MIDIFileOutput output) throws IOException
	{
		output.writeEvent(this.ticks, this.command, this.data1, this.data2);
	}
	String timeString() {
		// Joins the tick count and the seconds value, both formatted by NumericOutput, with an
		// entry from the decoded string table.
		return NumericOutput.integerToString(ticks, 5) + strings[0] + NumericOutput.doubleToString(seconds, 8, 4);
	}
	public String toString() {
		return timeString() + strings[1] + MIDIStandard.messageToString(command, data1, data2);
	}
	/**
	 * The class implements Cloneable, so super.clone succeeds and the InternalError branch cannot
	 * be reached.
	 */
	public synchronized Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
	private static final String[] strings;
	// Decodes the string table: length-prefixed chunks, each XOR-masked.
	static {
		String[] result = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\002';
		int pos = -1;
		while (encodedLength > 0) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0 :
					key = 69;
					break;

					case 1 :
					key = 33;
					break;

					case 2 :
					key = 14;
					break;

					case 3 :
					key = 76;
					break;

					case 4 :
					key = 55;
					break;

					case 5 :
					key = 26;
					break;

					default :
					key = 87;
					break;
				}
				chars[index] = (char) (chars[index] ^ (13 ^ key));
				index++;
			} while (index < chars.length);
			result[count++] = (new String(chars)).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
			} else {
				break;
			}
		}
		strings = result;
	}

}
