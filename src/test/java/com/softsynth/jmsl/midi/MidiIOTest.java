/*
 * Drives the singleton MidiIO_JavaSound against a loopback MIDI port. Whatever enters the port's
 * receiver comes out of its transmitter, where a monitor hex-encodes each message into the sent
 * queue, and take reads from that queue with a timeout. The io instance keeps its device fields,
 * quiet flag and log between tests, so setUp installs the port and tearDown clears the devices,
 * logging and log. The tests cover immediate and timed output, refused messages, choosing devices
 * by name, input reaching MidiParser listeners and a MidiNoteRecorder, and the log both printed
 * and written as a Standard MIDI File.
 */
package com.softsynth.jmsl.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;
import com.lorvolix.portview.PVLabel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.javasound.LoopbackMidiDevice;

/**
 * MIDI out, in and log through MidiIO_JavaSound, starting behind the licence gate of openDevices:
 * the test puts the opened loopback port into outputDevice/inputDevice as openDevices would.
 */
public class MidiIOTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	MidiIO_JavaSound io;
	MidiDevice port;
	Transmitter monitor;
	/**
	 * The port's transmitter thread fills this queue while the test thread drains it, so it must
	 * be a blocking, thread-safe queue.
	 */
	LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<String>();

	/**
	 * Finds the device whose name equals LoopbackMidiDevice.NAME among those MidiSystem reports,
	 * and fails the test if none has it.
	 */
	static MidiDevice loopback() throws Exception
	{
		for( MidiDevice.Info info : MidiSystem.getMidiDeviceInfo() )
		{
			if( info.getName().equals( LoopbackMidiDevice.NAME ) ) return MidiSystem.getMidiDevice( info );
		}
		throw new AssertionError( "loopback port not offered by MidiSystem" );
	}

	/**
	 * Writes two uppercase hex digits per byte with no separator. A note on for channel 1, key 60,
	 * velocity 100 gives bytes 90 3C 64, so the string is "903C64".
	 */
	static String hex( byte[] bytes )
	{
		StringBuilder b = new StringBuilder();
		for( byte x : bytes ) b.append( String.format( "%02X", x ) );
		return b.toString();
	}

	@Before
	public void setUp() throws Exception
	{
		io = MidiIO_JavaSound.instance();
		// Quiet suppresses output and io is shared, so it is turned off explicitly in case an
		// earlier test left it on.
		io.setQuiet( false );
		port = loopback();
		port.open();
		// Set directly because openDevices is never called here.
		io.outputDevice = port;
		// Every message io sends to the port comes back out of this transmitter, so the monitor
		// sees all outgoing bytes.
		monitor = port.getTransmitter();
		monitor.setReceiver( new Receiver()
		{
			public void send( MidiMessage m, long t ) { sent.add( hex( m.getMessage() ) ); }
			public void close() { }
		} );
	}

	@After
	public void tearDown()
	{
		monitor.close();
		// io outlives each test, so devices, logging and log contents left in place would leak
		// into the next test.
		io.outputDevice = null;
		io.inputDevice = null;
		io.setMidiLogging( false );
		io.clearMidiLog();
	}

	/**
	 * Waits up to three seconds for each message and stops at the first timeout. A missing message
	 * therefore shows up as a shorter list in the assertion instead of a hang.
	 */
	List<String> take( int n ) throws InterruptedException
	{
		List<String> list = new ArrayList<String>();
		for( int i = 0; i < n; i++ )
		{
			String s = sent.poll( 3, TimeUnit.SECONDS );
			if( s == null ) break;
			list.add( s );
		}
		return list;
	}

	@Test
	public void midiOutArrivesAtTheOutputDevice() throws Exception
	{
		// Channels here run 1 to 16 and go into the status low nibble minus one. Channel 1 note on
		// is 0x90, and channel 2 note off is 0x81 with velocity 0.
		io.noteOn( 1, 60, 100 );
		io.noteOff( 2, 60 );
		io.programChange( 3, 5 );
		io.control( 4, 7, 99 );
		// 0x2001 splits into seven-bit halves, low 0x01 and high 0x40 (0x40 << 7 | 0x01), and the
		// low half is sent first, giving "E40140".
		io.bendPitch( 5, 0x2001 );
		// allNotesOff sends controller 0x7B with value 0, here on channel 16 with status 0xBF.
		io.allNotesOff( 16 );
		// sendMessage takes a whole status byte, so 0x95 goes out unchanged.
		io.sendMessage( 0x95, 61, 10 );
		assertEquals( Arrays.asList( "903C64", "813C00", "C205", "B30763", "E40140", "BF7B00", "953D0A" ), take( 7 ) );

		// Timed calls are sent in time order, not call order. The note on at +0.1 goes out first,
		// then the controller at +0.15, then the note off at +0.2.
		double start = JMSL.now();
		io.noteOff( start + 0.2, 6, 62 );
		io.noteOn( start + 0.1, 6, 62, 80 );
		io.scheduleMessage( start + 0.15, 0xB6, 1, 2 );
		assertEquals( Arrays.asList( "953E50", "B60102", "853E00" ), take( 3 ) );
		// Checks that the last of the timed messages was not sent before the earliest time, +0.1.
		assertTrue( JMSL.now() >= start + 0.1 );
	}

	@Test
	public void midiOutRules() throws Exception
	{
		// While quiet is on, immediate and timed messages are both dropped. Only the note sent
		// after quiet is turned off is expected.
		io.setQuiet( true );
		io.noteOn( 1, 60, 100 );
		io.control( 1, 7, 1 );
		io.noteOn( JMSL.now(), 1, 61, 100 );
		io.setQuiet( false );
		io.sendMessage( 0xF8, 0, 0 ); // not a channel message: refused
		io.sysex( new byte[] { (byte) 0xF0, 1, (byte) 0xF7 } ); // not supported: warns
		io.noteOn( 1, 62, 1 );
		assertEquals( Arrays.asList( "903E01" ), take( 1 ) );
		// Nothing else arrives within 200 ms. This also shows that the timed note on given while
		// quiet was dropped rather than delayed.
		assertNull( sent.poll( 200, TimeUnit.MILLISECONDS ) );

		// Preferred device names pick the index among the listed devices, ignoring case.
		String[] outs = io.getOutputDeviceNames();
		int index = Arrays.asList( outs ).indexOf( LoopbackMidiDevice.NAME );
		assertTrue( index >= 0 );
		assertTrue( Arrays.asList( io.getInputDeviceNames() ).contains( LoopbackMidiDevice.NAME ) );
		// -1 clears the chosen index, so setOutDevFromName has to find the device from the
		// preferred name.
		io.setOutDevice( -1 );
		io.setOutDevice( LoopbackMidiDevice.NAME.toUpperCase() );
		io.setOutDevFromName();
		assertEquals( index, io.getOutDevice() );
		// An unknown name resolves to nothing and leaves the previously found index in place.
		io.setOutDevice( "no such device" );
		io.setOutDevFromName();
		assertEquals( index, io.getOutDevice() );
		// A null preferred name resolves to -1, meaning no input device.
		io.setInDevice( (String) null );
		io.setInDevFromName();
		assertEquals( -1, io.getInDevice() );
	}

	/** Records listener calls as text. */
	static class Calls extends MidiListenerAdapter
	{
		/**
		 * Entries are appended in call order, so the test can compare the exact sequence in which
		 * the parser dispatched events.
		 */
		List<String> list = new ArrayList<String>();
		public void handleNoteOn( double t, int c, int n, int v ) { list.add( "on " + c + " " + n + " " + v ); }
		public void handleNoteOff( double t, int c, int n, int v ) { list.add( "off " + c + " " + n + " " + v ); }
		public void handlePolyphonicAftertouch( double t, int c, int n, int p ) { list.add( "pat " + c + " " + n + " " + p ); }
		public void handleControlChange( double t, int c, int n, int v ) { list.add( "cc " + c + " " + n + " " + v ); }
		public void handleProgramChange( double t, int c, int p ) { list.add( "pc " + c + " " + p ); }
		public void handleChannelAftertouch( double t, int c, int p ) { list.add( "cat " + c + " " + p ); }
		public void handlePitchBend( double t, int c, int l, int m ) { list.add( "bend " + c + " " + l + " " + m ); }
	}

	@Test
	public void midiInReachesTheParserListeners() throws Exception
	{
		io.inputDevice = port;
		// connectInputReceiver is private and is not reached without openDevices, so it is invoked
		// by reflection. The deliveries asserted below depend on it hooking inputDevice up to io's
		// parsers.
		Method connect = MidiIO_JavaSound.class.getDeclaredMethod( "connectInputReceiver" );
		connect.setAccessible( true );
		connect.invoke( io );

		MidiParser parser = new MidiParser();
		Calls calls = new Calls();
		MidiNoteRecorder recorder = new MidiNoteRecorder();
		PVLabel label = JMSL.getViewFactory().createLabel( "" );
		parser.addMidiListener( calls );
		parser.addMidiListener( new PrintingMidiListener() );
		parser.addMidiListener( recorder );
		parser.addMidiListener( new LabelMidiListener( label ) );
		// The listeners hear events only while the parser is registered with io. The last note on,
		// sent after removeMidiParser, checks that delivery stops.
		io.addMidiParser( parser );

		// Sending into the port's receiver makes a message appear on its transmitter, as if it
		// were played on a MIDI input. The monitor queue sees these messages too.
		Receiver in = port.getReceiver();
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// PrintingMidiListener writes to System.out. The stream is swapped so its lines can be
		// counted, and the original is restored in finally.
		System.setOut( new PrintStream( printed, true ) );
		try
		{
			double start = JMSL.now();
			recorder.startRecording( start );
			in.send( new ShortMessage( ShortMessage.NOTE_ON, 1, 60, 100 ), -1 );
			// The label listener updates during the same send, so the label already shows key 60
			// as soon as send returns.
			assertTrue( label.getText().contains( "60" ) );
			// The 50 ms pause gives the recorded note a measurable length before its note off.
			Thread.sleep( 50 );
			in.send( new ShortMessage( ShortMessage.NOTE_OFF, 1, 60, 0 ), -1 );
			in.send( new ShortMessage( ShortMessage.CONTROL_CHANGE, 1, 7, 99 ), -1 );
			in.send( new ShortMessage( ShortMessage.PROGRAM_CHANGE, 1, 5, 0 ), -1 );
			// Pitch bend data is low byte 1 then high byte 64, and the listener receives them in
			// that order.
			in.send( new ShortMessage( ShortMessage.PITCH_BEND, 1, 1, 64 ), -1 );
			in.send( new ShortMessage( ShortMessage.CHANNEL_PRESSURE, 1, 30, 0 ), -1 );
			in.send( new ShortMessage( ShortMessage.POLY_PRESSURE, 1, 60, 20 ), -1 );
			recorder.stopRecording( JMSL.now() );
			io.removeMidiParser( parser );
			in.send( new ShortMessage( ShortMessage.NOTE_ON, 1, 61, 100 ), -1 );
		} finally
		{
			System.setOut( old );
		}
		// ShortMessage channel 1 reaches the handlers unchanged as channel 1.
		assertEquals( Arrays.asList( "on 1 60 100", "off 1 60 0", "cc 1 7 99", "pc 1 5", "bend 1 1 64", "cat 1 30", "pat 1 60 20" ),
				calls.list );
		// Seven events were heard while the parser was attached, and each printed exactly one
		// line.
		assertEquals( 7, printed.toString().trim().split( "\n" ).length );
		// The label shows the last event heard, the poly pressure with value 20.
		assertTrue( label.getText(), label.getText().contains( "20" ) );
		// The recorder holds the note on and off; after stopRecording dimension 0 holds the time to the next event.
		assertEquals( 2, recorder.size() );
		assertEquals( 60, recorder.get( 0, 1 ), 0 );
		assertEquals( 100, recorder.get( 0, 2 ), 0 );
		assertEquals( 0, recorder.get( 1, 2 ), 0 );
		// The note off came at least 50 ms after the note on. The bound of 0.04 leaves room for
		// timing slack.
		assertTrue( recorder.get( 0, 0 ) >= 0.04 );

		// Thru sends a note heard on channel N (0-15 from the parser) out on channel N.
		sent.clear();
		// Thru output goes through JMSL.midi, so it points at io only for these two calls.
		JMSL.midi = io;
		recorder.setThru( true );
		recorder.handleNoteOn( JMSL.now(), 0, 60, 100 );
		recorder.handleNoteOff( JMSL.now(), 2, 60, 0 );
		JMSL.midi = null;
		// Parser channel 0 goes out as 0x90 and channel 2 as 0x82: the parser's 0 to 15 channel
		// becomes io's channel plus one.
		assertEquals( Arrays.asList( "903C64", "823C00" ), take( 2 ) );
	}

	@Test
	public void midiLogWritesAStandardMidiFile() throws Exception
	{
		// Quiet stops sending, but once logging is on the following messages are still logged.
		io.setQuiet( true ); // log only
		io.noteOn( JMSL.now(), 1, 40, 1 ); // not logged yet
		io.setMidiLogging( true );
		// The time is set one second ahead in real time. At 960 ticks per beat and one beat per
		// second, the note on lands near tick 960.
		double t = JMSL.realTime() + 1.0;
		io.noteOn( t, 1, 60, 100 );
		io.programChange( t, 3, 7 );
		io.noteOff( t + 0.5, 1, 60 );
		// logMessage only adds to the log. It sits 0.25 s after the note on, which is 240 ticks.
		io.logMessage( t + 0.25, 0x90, 64, 90 );

		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed, true ) );
		try
		{
			io.printMidiLog();
		} finally
		{
			System.setOut( old );
		}
		// The four logged events print one line each.
		assertEquals( 4, printed.toString().trim().split( "\n" ).length );
		// The log prints in decimal, so the note on appears as status 90, key 60, velocity 100.
		assertTrue( printed.toString().contains( "90 60 100" ) );

		File file = new File( folder.getRoot(), "log.mid" );
		io.writeMidiFile( file.getPath() );
		Sequence s = MidiSystem.getSequence( file );
		assertEquals( 960, s.getResolution() );
		Track[] tracks = s.getTracks();
		// The file holds the tempo track plus one track per channel with events, here channels 1
		// and 3.
		assertEquals( 3, tracks.length );
		assertEquals( "FF51030F4240", hex( tracks[0].get( 0 ).getMessage().getMessage() ) ); // 60 bpm: a beat a second
		// The order of the two channel tracks is not assumed, so each is picked by the status of
		// its first event.
		Track ch1 = tracks[1].get( 0 ).getMessage().getStatus() == 0x90 ? tracks[1] : tracks[2];
		Track ch3 = ch1 == tracks[1] ? tracks[2] : tracks[1];
		assertEquals( 4, ch1.size() ); // sorted by time, then end of track
		assertEquals( "903C64", hex( ch1.get( 0 ).getMessage().getMessage() ) );
		assertEquals( "90405A", hex( ch1.get( 1 ).getMessage().getMessage() ) );
		assertEquals( "803C00", hex( ch1.get( 2 ).getMessage().getMessage() ) );
		long on = ch1.get( 0 ).getTick();
		assertTrue( on >= 940 && on <= 960 );
		// 0.25 s is 240 ticks and 0.5 s is 480 ticks. The tolerance of 1 allows for rounding.
		assertEquals( 240, ch1.get( 1 ).getTick() - on, 1 );
		assertEquals( 480, ch1.get( 2 ).getTick() - on, 1 );
		assertEquals( "C207", hex( ch3.get( 0 ).getMessage().getMessage() ) );
		// programChange was given the same time t as the note on, so both land on the same tick.
		assertEquals( on, ch3.get( 0 ).getTick() );
	}

	@Test
	public void emptyAndOneEventLogsWhileMusicJobsAreSet() throws Exception
	{
		// The MusicJobs array is static state. It is set to a one-element array for this test and
		// reset to null in finally, so later tests do not see it.
		MidiIO.setMusicJobs( new MusicJob[1] );
		try
		{
			MidiLogger logger = new MidiLogger();
			// A new logger has nothing recorded and prints as an empty string.
			assertEquals( "", logger.toString() );
			File empty = new File( folder.getRoot(), "empty.mid" );
			logger.writeMidiFile( empty.getPath() );
			// An empty log still writes a readable file that holds only the first track.
			assertEquals( 1, MidiSystem.getSequence( empty ).getTracks().length );
			logger.setMidiLogging( true );
			// log records nothing until setMidiLogging(true) has been called.
			logger.log( JMSL.realTime(), 0x90, 60, 100 );
			File one = new File( folder.getRoot(), "one.mid" );
			logger.writeMidiFile( one.getPath() );
			Track[] tracks = MidiSystem.getSequence( one ).getTracks();
			// One event on one channel adds exactly one track after the first.
			assertEquals( 2, tracks.length );
			assertEquals( "903C64", hex( tracks[1].get( 0 ).getMessage().getMessage() ) );
		} finally
		{
			MidiIO.setMusicJobs( null );
		}
	}
}
