/*
 * Checks the midifile package against javax.sound.midi. A JDK-written format 1 file is parsed by
 * MIDIFileInputStream into a Recorder that turns every listener call into a string. MIDIFileImage
 * rewrites the file, and the JDK reads it back event by event. Further tests check the tempo-aware
 * conversion from ticks to seconds, that malformed bytes raise IOException, and that
 * MIDIStandard's strings don't depend on MIDIFileOutput's shared state. Files come from the
 * TemporaryFolder rule.
 */
package com.softsynth.midifile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MIDI files: MIDIFileInputStream parses what the JDK writes, MIDIFileImage/MIDIFileOutput write what the JDK reads. */
public class MIDIFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A format 1 file written by the JDK (it uses running status): conductor track and one note track. */
	public static File writeJdkFile( File file ) throws Exception
	{
		// 480 ticks per quarter note, so at 120 bpm one tick lasts 1/960 s.
		Sequence s = new Sequence( Sequence.PPQ, 480 );
		Track t0 = s.createTrack();
		t0.add( new MidiEvent( new MetaMessage( 0x03, "Cond".getBytes(), 4 ), 0 ) );
		t0.add( new MidiEvent( new MetaMessage( 0x51, new byte[] { 0x07, (byte) 0xA1, 0x20 }, 3 ), 0 ) ); // 120 bpm
		// The tempo change sits at tick 960, two beats in.
		t0.add( new MidiEvent( new MetaMessage( 0x51, new byte[] { 0x0F, 0x42, 0x40 }, 3 ), 960 ) ); // 60 bpm
		Track t1 = s.createTrack();
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.PROGRAM_CHANGE, 2, 5, 0 ), 0 ) );
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_ON, 2, 60, 100 ), 0 ) );
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_ON, 2, 64, 90 ), 240 ) );
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_OFF, 2, 60, 0 ), 480 ) );
		// A note on with velocity 0 ends note 64; the parser passes it on as status 92 with
		// velocity 0, not as a note off.
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_ON, 2, 64, 0 ), 1440 ) );
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.CONTROL_CHANGE, 2, 7, 99 ), 1500 ) );
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.PITCH_BEND, 2, 1, 0x50 ), 1600 ) );
		t1.add( new MidiEvent( new SysexMessage( new byte[] { (byte) 0xF0, 0x7E, 0x09, (byte) 0xF7 }, 4 ), 1700 ) );
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_ON, 2, 67, 80 ), 200000 ) ); // three byte delta
		t1.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_OFF, 2, 67, 0 ), 200480 ) );
		// Each JDK track ends with an end-of-track meta event at its last tick, and the expected
		// calls include it.
		MidiSystem.write( s, 1, file );
		return file;
	}

	/** Records every listener call as text. */
	static class Recorder implements MIDIFileListener
	{
		List<String> calls = new ArrayList<String>();
		public void handleHeader( int format, int numTracks, short division ) { calls.add( "H " + format + " " + numTracks + " " + division ); }
		public void handleBeginTrack( int i ) { calls.add( "B " + i ); }
		public void handleEndTrack( int i ) { calls.add( "E " + i ); }
		public void handleSysExF0( int t, byte[] d ) { calls.add( "F0 " + t + " " + hex( d ) ); }
		public void handleSysExF7( int t, byte[] d ) { calls.add( "F7 " + t + " " + hex( d ) ); }
		public void handleMetaEvent( int t, int type, byte[] d ) { calls.add( "M " + t + " " + type + " " + hex( d ) ); }
		/**
		 * Status prints in lower-case hex, data bytes in decimal; a message with one data byte
		 * reports 0 as d2.
		 */
		public void handleEvent( int t, int c, int d1, int d2 ) { calls.add( t + " " + Integer.toHexString( c ) + " " + d1 + " " + d2 ); }
	}

	static String hex( byte[] d )
	{
		StringBuilder b = new StringBuilder();
		for( byte x : d ) b.append( String.format( "%02X", x ) );
		return b.toString();
	}

	static List<String> parse( byte[] bytes ) throws IOException
	{
		MIDIFileInputStream in = new MIDIFileInputStream( new ByteArrayInputStream( bytes ) );
		Recorder r = new Recorder();
		in.addMIDIFileListener( r );
		in.parse();
		in.close();
		return r.calls;
	}

	@Test
	public void parsesHeaderTracksAndEveryKindOfEvent() throws Exception
	{
		File f = writeJdkFile( folder.newFile( "in.mid" ) );
		List<String> calls = parse( java.nio.file.Files.readAllBytes( f.toPath() ) );
		// Meta types and pitch-bend data print in decimal, so tempo shows as 81, end of track as
		// 47, and bend data 0x50 as 80.
		String[] expected = {
			"H 1 2 480", "B 0", "M 0 3 436F6E64", "M 0 81 07A120", "M 960 81 0F4240", "M 960 47 ", "E 0",
			"B 1", "0 c2 5 0", "0 92 60 100", "240 92 64 90", "480 82 60 0", "1440 92 64 0",
			"1500 b2 7 99", "1600 e2 1 80", "F0 1700 7E09F7", "200000 92 67 80", "200480 82 67 0", "M 200480 47 ", "E 1" };
		assertEquals( java.util.Arrays.asList( expected ), calls );
	}

	@Test
	public void imageWritesAFileTheJdkReadsBack() throws Exception
	{
		File in = writeJdkFile( folder.newFile( "in.mid" ) );
		File out = new File( folder.getRoot(), "out.mid" );
		// main reads the file at the first path and writes the image to the second.
		MIDIFileImage.main( new String[] { in.getPath(), out.getPath() } );

		Sequence a = MidiSystem.getSequence( in );
		Sequence b = MidiSystem.getSequence( out );
		assertEquals( 480, b.getResolution() );
		assertEquals( a.getTracks().length, b.getTracks().length );
		for( int t = 0; t < a.getTracks().length; t++ )
		{
			Track ta = a.getTracks()[t], tb = b.getTracks()[t];
			assertEquals( ta.size(), tb.size() );
			for( int i = 0; i < ta.size(); i++ )
			{
				byte[] ma = ta.get( i ).getMessage().getMessage();
				byte[] mb = tb.get( i ).getMessage().getMessage();
				if( (ma[0] & 0xF0) == 0x90 && ma[2] == 0 ) ma[0] = (byte) (ma[0] - 0x10); // image keeps note on 0 as note off
				assertEquals( ta.get( i ).getTick(), tb.get( i ).getTick() );
				assertArrayEquals( "track " + t + " event " + i, ma, mb );
			}
		}
	}

	@Test
	public void imageTimesFollowTempoChanges() throws Exception
	{
		MIDIFileImage image = new MIDIFileImage();
		MIDIFileInputStream in = new MIDIFileInputStream( new FileInputStream( writeJdkFile( folder.newFile( "in.mid" ) ) ) );
		in.addMIDIFileListener( image );
		in.parse();
		// 120 bpm for the first two beats (1 s), then 60 bpm: tick 1440 is one more beat, 1 s later.
		assertEquals( 0.25, image.ticksToSeconds( 240 ), 1e-9 );
		assertEquals( 2.0, image.ticksToSeconds( 1440 ), 1e-9 );
		// Event 4 of track 1 is the velocity 0 note on at tick 1440, so its stored seconds agree
		// with ticksToSeconds.
		assertEquals( 2.0, ((MIDIFileEvent) image.tracks[1].events.elementAt( 4 )).getSeconds(), 1e-9 );
	}

	@Test
	public void badInputIsRejected() throws Exception
	{
		// A header chunk of length 6: format 0, one track, division 96.
		byte[] header = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96 };
		byte[][] bad = {
			{ 'R', 'I', 'F', 'F', 0, 0, 0, 6 }, // not a MIDI file
			cat( header, new byte[] { 'M', 'T', 'r', 'k', 0, 0, 0, 3, 0, 60, 100 } ), // data without status
			cat( header, new byte[] { 'M', 'T', 'r', 'k', 0, 0, 0, 3, 0, (byte) 0x90, 60 } ), // track ends inside an event
			cat( header, new byte[] { 'M', 'T', 'r', 'k', 0, 0, 0, 5, 0, (byte) 0xFF, 1, 9, 65 } ), // meta data past the track
			header }; // track missing
		// parse must throw IOException on every bad input; returning normally fails the test.
		for( int i = 0; i < bad.length; i++ )
		{
			try
			{
				parse( bad[i] );
				fail( "accepted bad input " + i );
			} catch( IOException expected )
			{
			}
		}
		// Unknown chunks are skipped, running status carries over, one data byte for program change.
		List<String> calls = parse( cat( header, new byte[] { 'X', 'Y', 'Z', 'W', 0, 0, 0, 1, 7,
			'M', 'T', 'r', 'k', 0, 0, 0, 11, 0, (byte) 0x90, 60, 100, (byte) 0x81, 0, 60, 0, 0, (byte) 0xC1, 9 } ) );
		// The one-byte XYZW chunk is skipped. The delta bytes 0x81 0x00 make 128 in the
		// variable-length form. The data 60 0 that follow reuse status 90, and C1 takes only 9,
		// which is reported with 0 as its second byte.
		assertEquals( "[H 0 1 96, B 0, 0 90 60 100, 128 90 60 0, 128 c1 9 0, E 0]", calls.toString() );
	}

	@Test
	public void messagesReadTheSameOnceTheSharedStateIsSet() throws Exception
	{
		// Lengths of channel messages, status byte included, as for the system messages.
		assertEquals( 3, MIDIStandard.getDataLength( 0x91 ) );
		assertEquals( 2, MIDIStandard.getDataLength( 0xC0 ) );
		assertEquals( 3, MIDIStandard.getDataLength( 0xE5 ) );
		// The three strings are made with the state null and then compared with the same calls
		// under another state; finally puts null back for other tests.
		MIDIFileOutput.setState( null );
		String note = MIDIStandard.messageToString( 0x90, 60, 100 );
		String text = MIDIStandard.metaEventToString( MIDIStandard.META_TEXT_EVENT, "Hi".getBytes() );
		String end = MIDIStandard.metaEventToString( MIDIStandard.META_END_OF_TRACK, new byte[0] );
		MIDIFileOutput.setState( "" );
		try
		{
			assertEquals( note, MIDIStandard.messageToString( 0x90, 60, 100 ) );
			assertEquals( text, MIDIStandard.metaEventToString( MIDIStandard.META_TEXT_EVENT, "Hi".getBytes() ) );
			assertEquals( end, MIDIStandard.metaEventToString( MIDIStandard.META_END_OF_TRACK, new byte[0] ) );
		} finally
		{
			MIDIFileOutput.setState( null );
		}
	}

	static byte[] cat( byte[] a, byte[] b )
	{
		// Returns a new array holding a followed by b.
		byte[] c = java.util.Arrays.copyOf( a, a.length + b.length );
		System.arraycopy( b, 0, c, a.length, b.length );
		return c;
	}
}
