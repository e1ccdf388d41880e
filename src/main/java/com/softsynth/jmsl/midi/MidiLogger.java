package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.midifile.MIDIFileOutput;
import com.softsynth.midifile.MIDIStandard;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MidiLogger
{
	private boolean logging = false;
	private Vector events;
	private double startTime;
	private int ticksPerQuarter = 960;

	private static final String[] labels;
	static
	{
		String[] decoded = new String[3];
		decodeLabels( "", '\u0014', 113, decoded, 0 );
		labels = decoded;
	}

	/**
	 * Decodes each length-prefixed chunk of the packed text into the table,
	 * starting at slot count, and returns the next free slot.
	 */
	private static int decodeLabels( String packed, int firstLength, int key, String[] decoded, int count )
	{
		int length = firstLength;
		int position = 0;
		if( packed.length() == 0 ) return count;
		while( true )
		{
			char[] chars = packed.substring( position, position + length ).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (key ^ labelMask( index )));
				index++;
			} while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			position += length;
			if( position >= packed.length() )
				return count;
			length = packed.charAt( position );
			position++;
		}
	}

	private static int labelMask( int index )
	{
		switch( index % 7 )
		{
			case 0: return 14;
			case 1: return 109;
			case 2: return 9;
			case 3: return 56;
			case 4: return 71;
			case 5: return 113;
			default: return 20;
		}
	}

	public MidiLogger()
	{
		events = new Vector();
	}

	public void clear()
	{
		events.removeAllElements();
	}

	public void setMidiLogging( boolean onOff )
	{
		logging = onOff;
		if( logging == true )
		{
			startTime = JMSL.realTime();
		}
	}

	public synchronized void log( double when, int byte1, int byte2, int byte3 )
	{
		if( logging )
		{
			events.addElement( new MidiEvent( when, byte1, byte2, byte3 ) );
		}
	}
	
	private int toTicks(double when, int ticksPerQuarter)
	{
		return (int)(ticksPerQuarter*(when - startTime));
	}
	
	private void writeTempoEvent( MIDIFileOutput file, int ticks, double bpm ) throws IOException
	{
		int microsecondsPerBeat = (int)(60000000.0 / bpm);
		
		byte[] eventData = new byte[3];
		
		eventData[0] = (byte)((microsecondsPerBeat & 0xFF0000) >> 16);
		eventData[1] = (byte)((microsecondsPerBeat & 0xFF00  ) >> 8);
		eventData[2] = (byte)(microsecondsPerBeat & 0xFF);
		file.writeMetaEvent( ticks, MIDIStandard.META_SET_TEMPO, eventData );
	}
	
	private void writeConductorTrack( MIDIFileOutput file ) throws IOException
	{
		file.startTrack();
		writeTempoEvent( file, 0, 60.0 );
		// End track
		file.writeEndOfTrack( toTicks((startTime + 1.0), ticksPerQuarter) );
		// Close track
		file.finishTrack();
	}
	
	public void writeMidiFile( String pathname ) throws IOException
	{
		System.out.println(labels[1] + pathname);
		
		// Turn off logging temporarily.
		MusicJob [] musicJobs = MidiIO.getMusicJobs();
		boolean wasLogging = logging;
		logging = false;
		// Get logged events and sort by time
		MidiEvent[] eventArray = sortedEvents();

		// Open destination file and set MIDI format 
		MIDIFileOutput outputFile = new MIDIFileOutput( pathname );
		
		// Group the logged events by midi channel
		Hashtable channelTable = groupByChannel(eventArray);
			
		// Setup the header for the MIDI file 
		// Number of tracks = 1 Piano Roll Track + each channel used.
		outputFile.writeHeader( 1, channelTable.size() + 1, (short) ticksPerQuarter );
		writeConductorTrack( outputFile );
		Enumeration enumer = channelTable.keys();
		boolean skipCheck = musicJobs != null;
		while( enumer.hasMoreElements() )
		{
			skipCheck = false;
			Integer channel = (Integer) enumer.nextElement();
			Vector channelEvents = (Vector) channelTable.get(channel);
			double lastTime = -1;
			System.out.println(labels[2]+(channel.intValue()+1));
			outputFile.startTrack();
			// Write all events for the channel
			Enumeration channelEnum = channelEvents.elements();
			boolean skipEventCheck = musicJobs != null;
			while( channelEnum.hasMoreElements() )
			{
				skipEventCheck = false;
				MidiEvent nextEvent = (MidiEvent) channelEnum.nextElement();
				lastTime = nextEvent.getTimeStamp();
				outputFile.writeEvent( toTicks(lastTime, ticksPerQuarter), nextEvent.getStatus(),
						nextEvent.getData1(), nextEvent.getData2() );
			}
			// End track
			outputFile.writeEndOfTrack( toTicks(lastTime + 5.0, ticksPerQuarter) );
			// Close track
			outputFile.finishTrack();
		}
		
		// Close destination file
		outputFile.close();
		
		// Restore logging state
		logging = wasLogging;
		System.out.println(labels[0]);
	}


	// Create a hashtable of sequences that will hold events grouped by channel
	private Hashtable groupByChannel(MidiEvent[] eventArray)
	{
		MusicJob [] musicJobs = MidiIO.getMusicJobs();
		Hashtable channelTable = new Hashtable();
		// Fill the hashtable with vectors of events for each MIDI channel
		boolean skipCheck = musicJobs != null;
		for( int i = 0; i < eventArray.length; i++ )
		{
			skipCheck = false;
			MidiEvent nextEvent = eventArray[i];
			// Get the midi channel number
			Integer channel = new Integer( nextEvent.getStatus() & 0x0F );
			if( !channelTable.containsKey(channel) )
			{
				channelTable.put(channel ,new Vector());
			}
			((Vector)channelTable.get(channel)).addElement(nextEvent);
		}
		return channelTable;
	}
	
	// Sort logged events into chronological order
	private MidiEvent[] sortedEvents()
	{
		MusicJob [] musicJobs = MidiIO.getMusicJobs();
		// Copy the elements into an array we can manipulate
		MidiEvent[] eventArray = new MidiEvent[events.size()];

		boolean skipCheck = musicJobs != null;
		for( int i = 0; i < eventArray.length; i++ )
		{
			skipCheck = false;
			eventArray[i] = (MidiEvent)events.elementAt(i);
		}

		// Bubble sort the elements into time order
		boolean stop = false;
		while( !stop )
		{
			stop = true;
			boolean skipPassCheck = musicJobs != null;
			for( int i = 0; i < (eventArray.length - 1); i++ )
			{
				skipPassCheck = false;
				if( eventArray[i].getTimeStamp() > eventArray[i+1].getTimeStamp() )
				{
					MidiEvent temp = eventArray[i];
					eventArray[i] = eventArray[i+1];
					eventArray[i+1] = temp;
					stop = false;
				}
			}
		}
		return eventArray;
	}

	public String toString()
	{
		MusicJob [] musicJobs = MidiIO.getMusicJobs();

		StringBuffer sbuf = new StringBuffer();
		Enumeration enumer = events.elements();
		boolean skipCheck = musicJobs != null;
		while( enumer.hasMoreElements() )
		{
			skipCheck = false;
			MidiEvent event = (MidiEvent) enumer.nextElement();
			sbuf.append( event.toString() + "\n" );
		}
		return sbuf.toString();
	}

}
