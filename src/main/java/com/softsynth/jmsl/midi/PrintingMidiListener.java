/*
 * Prints a label and the event time for each MIDI callback, leaving out channel and data values.
 * The eight labels are built once in a static block that unpacks two packed strings into one
 * shared array, the second batch continuing where the first stopped.
 */
package com.softsynth.jmsl.midi;

/**
Debugging listener that prints the time of each message it receives on System.out.
*/

class PrintingMidiListener implements MidiListener
{

	public void handleNoteOn(double time, int channel, int pitch, int velocity )
	{
		System.out.println( labels[3] + time );
	}
	public void handleNoteOff(double time, int channel, int pitch, int velocity)
	{
		System.out.println( labels[2] + time );
	}
	public void handlePolyphonicAftertouch(double time, int channel, int pitch, int pressure )
	{
		System.out.println( labels[1] + time );
	}
	public void handleControlChange(double time, int channel, int number, int value )
	{
		System.out.println( labels[6] + time );
	}
	public void handleProgramChange(double time, int channel, int number )
	{
		System.out.println( labels[5] + time );
	}
	public void handleChannelAftertouch(double time, int channel, int pressure )
	{
		System.out.println( labels[7] + time );
	}
	public void handlePitchBend(double time, int channel, int lsb, int msb )
	{
		System.out.println( labels[4] + time );
	}
	public void handleSysEx(double time, byte[] data )
	{
		System.out.println( labels[0] + time );
	}

private static final String[] labels = new String[8];

static
{
	// decodeInto returns the next free slot, so the second batch lands after the first instead of
	// overwriting it.
	int next = decodeInto( labels, 0, "", 23 );
	decodeInto( labels, next, "", 31 );
}

/** Splits a packed string of length-prefixed parts, decodes each part into target
    starting at index, and returns the next free index. */
private static int decodeInto( String[] target, int index, String packed, int firstLength )
{
	int length = firstLength;
	int pos = -1;
	if( packed.length() == 0 ) return index;
	while( true )
	{
		// The first part has firstLength chars and no prefix; each later part follows one char
		// whose code is its length. For firstLength 3 and "abc", char 2, "de": "abc" spans 0 to 3,
		// pos 3 reads length 2, pos++ skips that char, "de" spans 4 to 6, and pos 6 ends the loop.
		pos++;
		target[index++] = decode( packed.substring( pos, pos + length ) );
		pos += length;
		if( pos >= packed.length() ) return index;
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
		case 0: key = 111; break;
		case 1: key = 56; break;
		case 2: key = 20; break;
		case 3: key = 19; break;
		case 4: key = 11; break;
		case 5: key = 62; break;
		default: key = 114; break;
		}
		chars[i] = (char) (chars[i] ^ (107 ^ key));
		i++;
	} while( i < chars.length );
	return new String( chars ).intern();
}
}
