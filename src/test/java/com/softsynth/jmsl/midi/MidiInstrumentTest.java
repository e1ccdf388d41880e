/*
 * Plays a two-note MusicShape through a MidiInstrument on channel 3 with program 13 and checks the
 * bytes that reach the loopback port, reusing MidiIOTest's port lookup and hex encoding. Playing a
 * job depends on JMSL's private licence fields, so the test saves them, overwrites them by
 * reflection and restores them in finally. The monitor and io.outputDevice are released there too,
 * because io is shared with other tests.
 */
package com.softsynth.jmsl.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

import org.junit.Test;

/** MidiInstrument plays a MusicShape's elements as MIDI notes on its channel, after its program change. */
public class MidiInstrumentTest
{
	@Test
	public void playsShapeElementsAsNotes() throws Exception
	{
		// The state the licence check would leave behind with a licence that allows playing jobs.
		Field licensed = JMSL.class.getDeclaredField( "licensed" );
		Field type = JMSL.class.getDeclaredField( "licenseType" );
		licensed.setAccessible( true );
		type.setAccessible( true );
		boolean oldLicensed = licensed.getBoolean( null );
		Object oldType = type.get( null );
		licensed.setBoolean( null, true );
		type.set( null, "test" );
		MidiIO_JavaSound io = MidiIO_JavaSound.instance();
		io.setQuiet( false );
		MidiDevice port = MidiIOTest.loopback();
		port.open();
		io.outputDevice = port;
		final LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<String>();
		Transmitter monitor = port.getTransmitter();
		monitor.setReceiver( new Receiver()
		{
			public void send( MidiMessage m, long t ) { sent.add( MidiIOTest.hex( m.getMessage() ) ); }
			public void close() { }
		} );
		try
		{
			// Channel 3 goes into the status low nibble as 2, so the program change is sent first
			// as C2 0D, with 13 written as 0x0D.
			MidiInstrument instrument = new MidiInstrument( 3, 13 );
			assertSame( MidiDimensionNameSpace.instance(), instrument.getDimensionNameSpace() );
			// The instrument uses the shared MIDI namespace, which has four dimensions, and index
			// 2 (velocity in the elements below) is capped at 127.
			assertEquals( 4, instrument.getDimensionNameSpace().dimension() );
			assertEquals( 127.0, instrument.getDimensionNameSpace().getHighLimit( 2 ), 0 );

			MusicShape shape = new MusicShape( 4 );
			// Each element holds 0.1 in dimension 0, then pitch, velocity and 0.05. The note off
			// repeats the note-on velocity, as the expected 823C64 shows.
			shape.add( 0.1, 60, 100, 0.05 );
			shape.add( 0.1, 64, 90, 0.05 );
			shape.setInstrument( instrument );
			double start = JMSL.now();
			// launch returns a thread, and join waits at most three seconds for the shape to
			// finish.
			shape.launch( start ).join( 3000 );

			List<String> got = new ArrayList<String>();
			// Collects at most five messages and stops at the first gap longer than two seconds.
			for( String s; got.size() < 5 && (s = sent.poll( 2, TimeUnit.SECONDS )) != null; ) got.add( s );
			assertEquals( Arrays.asList( "C20D", "923C64", "823C64", "92405A", "82405A" ), got );
			// The first element takes 0.1, so the second note cannot have sounded any earlier.
			assertEquals( true, JMSL.now() >= start + 0.1 );
		} finally
		{
			licensed.setBoolean( null, oldLicensed );
			type.set( null, oldType );
			monitor.close();
			io.outputDevice = null;
		}
	}
}
