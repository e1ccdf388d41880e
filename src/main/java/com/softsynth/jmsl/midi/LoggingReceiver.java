package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.MusicJob;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;

/** Receiver that passes incoming MIDI messages to the MidiParsers of MidiIO_JavaSound.
*/
class LoggingReceiver implements Receiver
{
	boolean closed = false;
	String name;

	/** Get name associated with MIDI device. */
	public String getName()
	{
		return name;
	}

	/** Set name associated with MIDI device. */
	public void setName(String name)
	{
		this.name = name;
	}

	public void close()
	{
		System.out.println(labels[1]);
		closed = true;
	}
	public void send(MidiMessage message, long timeStamp)
	{
		MusicJob[] sJobs = MidiIO.getMusicJobs();
		if( closed )
	   	{
			System.out.println(toString() + labels[0]);
	   	}
	   	else
		{
			int status = message.getStatus();
			
			// Convert the MIDI time stamp to JMSL time.
			double jmslTime = MidiIO_JavaSound.instance().midiTimeToJMSLTime(timeStamp);
			Vector parsers = (Vector) MidiIO_JavaSound.instance().getMidiParser().clone();
			for(int i=0; i<parsers.size(); i++) 
			{
				MidiParser mp = (MidiParser) parsers.elementAt(i);
				mp.parseMessage( jmslTime, message.getMessage() );
			}
		}
	}
	
	private static final String[] labels = decodeAll( "", 9, 2 );

	/** Splits a packed string of length-prefixed parts and decodes each part. */
	private static String[] decodeAll( String packed, int firstLength, int count )
	{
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
			case 0: key = 96; break;
			case 1: key = 65; break;
			case 2: key = 11; break;
			case 3: key = 97; break;
			case 4: key = 55; break;
			case 5: key = 65; break;
			default: key = 52; break;
			}
			chars[i] = (char) (chars[i] ^ (82 ^ key));
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}

	public String toString()
	{
		return name;
	}
}
