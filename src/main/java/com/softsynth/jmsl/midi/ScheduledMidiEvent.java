/*
 * Stores a MIDI status and two data values together with the time they should play, and hands them
 * to the MidiIO given at construction when play is called. getPlayTime exposes the time a
 * scheduler orders events by, and toString formats the event for printing.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.ScheduledEvent;

/** MIDI message scheduled for future play back.
*/

class ScheduledMidiEvent implements ScheduledEvent
{
	double playTime;
	int status;
	int data1;
	int data2;
	final MidiIO io;
	
	ScheduledMidiEvent( MidiIO io, double playTime, int status, int data1, int data2 )
	{
		this.io = io;
		this.playTime = playTime;

		this.status = status;
		this.data1 = data1;
		this.data2 = data2;
	}
	
	public double getPlayTime() {
		return playTime;
	}
	
	/** Deliver the message to the output. */
	public void play()
	{
		io.sendMessage( status, data1, data2 );
	}
	private static final String[] labels = decodeAll( "", 2, 3 );

	/** Splits a packed string of length-prefixed parts and decodes each part. */
	private static String[] decodeAll( String packed, int firstLength, int count )
	{
		// The array is sized by count, so the packed string may hold at most count parts.
		String[] result = new String[count];
		int index = 0;
		int length = firstLength;
		int pos = -1;
		if( packed.length() == 0 ) return result;
		while( true )
		{
			pos++;
			result[index++] = decode( packed.substring( pos, pos + length ) );
			pos += length;
			if( pos >= packed.length() ) return result;
			length = packed.charAt( pos );
		}
	}

	/** Decodes an encoded string constant. */
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch( i % 7 ) {
			case 0: key = 5; break;
			case 1: key = 96; break;
			case 2: key = 21; break;
			case 3: key = 104; break;
			case 4: key = 102; break;
			case 5: key = 64; break;
			default: key = 71; break;
			}
			chars[i] = (char) (chars[i] ^ (5 ^ key));
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}

	public String toString()
		{
		// Status prints in hex, so 0x90 appears as 90, while playTime and both data values print
		// in decimal, with labels[0] placed before each data value.
		return (new String(labels[1] + playTime + labels[2] + Integer.toHexString(status) + labels[0] + data1 + labels[0] + data2 ));
		}
	
}
