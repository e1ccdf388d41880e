/*
 * Builds an in-memory model of a MIDI file from parser callbacks. handleHeader allocates the track
 * array and fixes the tick resolution. handleBeginTrack and handleEndTrack choose the track that
 * later events are added to. Each event handler wraps its data in an event object and stamps it
 * with a time in seconds. Set-tempo meta events are kept as TempoChange entries so that
 * ticksToSeconds can convert ticks using the most recent tempo. main parses one file, prints the
 * model and writes it back out to another file.
 */
package com.softsynth.midifile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class MIDIFileImage implements MIDIFileListener {
	/*
	This is a simple implementation of the MIDIFileListener interface.
	It builds an in-memory representation of a MIDI file.
	*/
	public int format;
	public MIDIFileTrack[] tracks;
	public short division;
	/**
	 * This is -1 between tracks, so an event that arrives outside a track would index tracks[-1]
	 * and throw ArrayIndexOutOfBoundsException.
	 */
	public int currentTrackIndex; // used while parsing
	public int ticksPerBeat;
	/**
	 * TempoChange entries are kept in the order their meta events were parsed, and ticksToSeconds
	 * scans them in that order.
	 */
	Vector tempoChanges = new Vector();

	public double ticksToSeconds(int ticks)
	{
		// Before any tempo change, the default is 120 beats per minute. For example, ticksPerBeat
		// 480 and ticks 960 give 60/(120*480)*960 = 1.0 second.
		double seconds = (60.0 / (120.0 * ticksPerBeat)) * ticks;
		Enumeration enumeration = tempoChanges.elements();

		// Keeps the result from the last tempo change at or before the given tick. The loop stops
		// at the first later change, so the entries must be in ascending tick order for the result
		// to be right.
		while( enumeration.hasMoreElements() ) {
			TempoChange tempoChange = (TempoChange) enumeration.nextElement();
			if( tempoChange.ticks > ticks ) {
				break;
			}
			seconds = tempoChange.ticksToSeconds(ticks);
		}
		return seconds;
	}
	public void handleHeader(int format, int numTracks, short division)
	{
		this.format = format; // 0, 1, or 2
		tracks = new MIDIFileTrack[numTracks];
		this.division = division;
		// Only a positive division, meaning ticks per quarter note, is accepted. Zero or a
		// negative value, which the MIDI standard uses for SMPTE timing, throws a
		// RuntimeException.
		if( division > 0 ) {
			ticksPerBeat = division;
		} else {
			throw new RuntimeException(strings[1]);
		}
	}
	public void handleBeginTrack(int trackNum)
	{
		currentTrackIndex = trackNum;
		// handleHeader must run first so that the array exists, and trackNum must be below
		// numTracks.
		tracks[trackNum] = new MIDIFileTrack();
	}
	public void handleEndTrack(int trackNum)
	{
		currentTrackIndex = -1;
	}
	public void handleSysExF0(int ticks, byte data[])
	{
		MIDIFileSysExEvent event = new MIDIFileSysExEvent(ticks, 0xF0, data);
		tracks[currentTrackIndex].addEvent(event);
		event.setSeconds(ticksToSeconds(ticks));
	}
	public void handleSysExF7(int ticks, byte data[])
	{
		MIDIFileSysExEvent event = new MIDIFileSysExEvent(ticks, 0xF7, data);
		tracks[currentTrackIndex].addEvent(event);
		event.setSeconds(ticksToSeconds(ticks));
	}
	public void handleMetaEvent(int ticks, int meta, byte data[])
	{
		MIDIFileMetaEvent event = new MIDIFileMetaEvent(ticks, meta, data);
		tracks[currentTrackIndex].addEvent(event);
		// The time is computed before a tempo change at this tick is recorded. So the tempo event
		// itself is timed under the previous tempo, and that time becomes the starting point
		// passed to TempoChange.
		double seconds = ticksToSeconds(ticks);
		if( meta == MIDIStandard.META_SET_TEMPO ) {
			// The three payload bytes form a big-endian value in microseconds per quarter note,
			// and & 0x0FF stops sign extension of each byte. For example, 0x07 0xA1 0x20 gives
			// 458752 + 41216 + 32 = 500000, which is 120 BPM.
			int tempo = ((data[0] & 0x0FF) << 16 ) +
						( (data[1] & 0x0FF) << 8 ) +
						(data[2] & 0x0ff);
			TempoChange tempoChange = new TempoChange(this, ticks, seconds, tempo, ticksPerBeat);
			tempoChanges.addElement(tempoChange);
		}
		event.setSeconds(seconds);
	}
	public void handleEvent(int ticks, int command, int data1, int data2)
	{
		// For example, 0x92 with velocity 0 becomes 0x92 & 0x8F = 0x82, and OR-ing in NOTE_OFF
		// keeps 0x82, a note off on the same channel.
		if( ((command & 0x0F0) == MIDIStandard.NOTE_ON) && (data2==0) ) {
			// A note on with zero velocity is treated as a note off.
			command  &= 0x08F; // convert cmd to 0x8x
			command  |= MIDIStandard.NOTE_OFF;
		}
		MIDIFileEvent event = new MIDIFileEvent(ticks, command, data1, data2);
		tracks[currentTrackIndex].addEvent(event);
		event.setSeconds(ticksToSeconds(ticks));
	}	/* Print out parsed results. */
	public void print()
	{
		int i;
		System.out.println ( strings[3] + format + strings[0] + tracks.length + strings[5] + this.division);

		for( i=0; i<tracks.length; i++ ) {
			System.out.println( strings[6] + i );
			tracks[i].print();
		}
	}
	public void write( MIDIFileOutput output ) throws IOException {
		int i;
		// The header reuses the parsed format and division so that tick timing is kept, and the
		// tracks are written in index order.
		output.writeHeader(format, tracks.length, this.division );
		for( i=0; i<tracks.length; i++ ) {
			tracks[i].write( output );
		}
	}

	public static void main(String[] args) {
		System.out.println(strings[2]);
		// The input path is expected in args[0] and the output path in args[1]; with fewer
		// arguments, an ArrayIndexOutOfBoundsException is thrown here.
		convertFile(args[0], args[1]);
	}

	static void convertFile( String inFileName, String outFileName ){
		try {
			/***  Open MIDI file for parsing. ***/
			FileInputStream fis = new FileInputStream(inFileName);
			MIDIFileInputStream midiStream = new MIDIFileInputStream(fis);
			/*** Create an in-memory model of the MIDI file. ***/
			MIDIFileImage midiFile = new MIDIFileImage();

			midiStream.addMIDIFileListener(midiFile);
			/*** Parse the file and convert into a list of MIDIFileEvents. ***/
			midiStream.parse();
			// This close runs only on the success path; if parse throws, control goes straight to
			// the catch blocks.
			midiStream.close();
			midiFile.print(); // Print MIDIFileEvents in MIDIFileImage.

			/*** Regenerate MIDI file from model. ***/
			MIDIFileOutput fileOut = new MIDIFileOutput(outFileName);
			midiFile.write( fileOut );
			fileOut.close();
		}
		catch(FileNotFoundException e )
		{
			System.err.println(e);
		}
		catch( SecurityException e )
		{
			System.err.println(e);
		}
		catch( IOException e )
		{
			System.err.println(strings[4] + e);
			e.printStackTrace();
		}
	}
	private static final String[] strings;
	// Decodes the string table: two sources of length-prefixed chunks, each XOR-masked.
	static {
		String[] result = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\016';
		int pos = -1;
		int mask = 3;
		boolean secondPart = false;
		while (encodedLength > 0) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0 :
					key = 24;
					break;

					case 1 :
					key = 40;
					break;

					case 2 :
					key = 39;
					break;

					case 3 :
					key = 37;
					break;

					case 4 :
					key = 82;
					break;

					case 5 :
					key = 124;
					break;

					default :
					key = 62;
					break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			result[count++] = (new String(chars)).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
			} else if (!secondPart) {
				encoded = "";
				encodedLength = encoded.length();
				chunkLength = '\r';
				pos = -1;
				mask = 103;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = result;
	}

}
