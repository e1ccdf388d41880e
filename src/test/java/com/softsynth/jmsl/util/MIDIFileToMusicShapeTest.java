/*
 * Converts MIDI files into a ParallelCollection of MusicShapes and checks the elements' start,
 * pitch, velocity and duration. A format 1 file from MIDIFileTest.writeJdkFile yields one shape
 * per track, plus lists of tempi and time signatures. A format 0 file yields one shape per
 * channel. The handler methods can also be fed directly to check how notes are paired.
 * differentiate then rewrites each start as the time to the next element.
 */
package com.softsynth.jmsl.util;

import static org.junit.Assert.assertEquals;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.midifile.MIDIFileTest;

import java.io.File;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MIDIFileToMusicShape turns the notes of a MIDI file into MusicShapes: start and duration in beats, pitch, velocity. */
public class MIDIFileToMusicShapeTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Start and duration come from dividing ticks, so they are compared within 1e-9. Pitch and
	 * velocity must match exactly.
	 */
	static void assertElement( MusicShape shape, int i, double start, double pitch, double velocity, double duration )
	{
		double[] e = shape.get( i );
		assertEquals( "start " + i, start, e[0], 1e-9 );
		assertEquals( "pitch " + i, pitch, e[1], 0 );
		assertEquals( "velocity " + i, velocity, e[2], 0 );
		assertEquals( "duration " + i, duration, e[3], 1e-9 );
	}

	@Test
	public void formatOneFileBecomesOneShapePerTrack() throws Exception
	{
		MIDIFileToMusicShape converter = new MIDIFileToMusicShape();
		converter.convertMIDIFile( MIDIFileTest.writeJdkFile( folder.newFile( "in.mid" ) ).getPath() );
		ParallelCollection collection = converter.getParallelCollection();
		assertEquals( 2, collection.size() );

		MusicShape conductor = (MusicShape) collection.get( 0 );
		assertEquals( "Cond", conductor.getName() );
		assertEquals( 1, conductor.size() );
		assertElement( conductor, 0, 2.0, 0, 0, 0 ); // end of track after two beats

		MusicShape notes = (MusicShape) collection.get( 1 );
		assertEquals( 4, notes.size() );
		assertElement( notes, 0, 0.0, 60, 100, 1.0 );
		assertElement( notes, 1, 0.5, 64, 90, 2.5 ); // ended by a note on with velocity 0
		// At 480 ticks per beat, tick 200000 is 416.67 beats.
		assertElement( notes, 2, 200000 / 480.0, 67, 80, 1.0 );
		// The closing element has pitch, velocity and duration 0. It marks the end of track at
		// tick 200480, exactly where the one-beat note ends.
		assertElement( notes, 3, 200480 / 480.0, 0, 0, 0 );

		assertEquals( 2, converter.getTempi().size() );
		MidiTempoHolder second = (MidiTempoHolder) converter.getTempi().elementAt( 1 );
		// Tempo times stay in ticks, so 960 is two beats at 480. 1000000 microseconds per beat is
		// 60 beats per minute.
		assertEquals( 960, second.time );
		assertEquals( 1000000, second.microsPerBeat );
		assertEquals( 1, converter.getTimeSignatures().size() ); // none in the file: 4/4

		// Element 0 becomes 0.5, the gap to the note at beat 0.5. Element 1 becomes 416.67 - 0.5.
		converter.differentiate();
		assertEquals( 0.5, notes.get( 0, 0 ), 1e-9 ); // now the time to the next note
		assertEquals( 200000 / 480.0 - 0.5, notes.get( 1, 0 ), 1e-9 );
	}

	@Test
	public void secondNoteOffAddsNoNote()
	{
		MIDIFileToMusicShape converter = new MIDIFileToMusicShape();
		// Fed directly, handleEvent keeps times in ticks. The note lasts 100 even though the
		// header gives 100 ticks per beat.
		converter.handleHeader( 1, 1, (short) 100 );
		converter.handleBeginTrack( 0 );
		converter.handleEvent( 0, 0x90, 60, 100 );
		converter.handleEvent( 100, 0x80, 60, 0 );
		// A second note off for key 60 finds no open note and adds nothing. The later note on with
		// velocity 0 adds nothing either.
		converter.handleEvent( 150, 0x80, 60, 0 );
		converter.handleEvent( 200, 0x90, 60, 0 );
		assertEquals( 1, converter.currentShape.size() );
		assertElement( converter.currentShape, 0, 0, 60, 100, 100 );
	}

	@Test
	public void formatZeroFileBecomesOneShapePerChannel() throws Exception
	{
		// At 100 ticks per beat, the drum note starts at tick 50, beat 0.5, and lasts 50 ticks
		// (0.5). The piano note lasts 200 ticks (2.0).
		Sequence s = new Sequence( Sequence.PPQ, 100 );
		Track t = s.createTrack();
		t.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_ON, 0, 60, 10 ), 0 ) );
		t.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_ON, 9, 36, 20 ), 50 ) );
		t.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_OFF, 9, 36, 0 ), 100 ) );
		t.add( new MidiEvent( new ShortMessage( ShortMessage.NOTE_OFF, 0, 60, 0 ), 200 ) );
		File file = folder.newFile( "zero.mid" );
		// Written as type 0, so both notes share one track, and the converter must split them by
		// channel, 0 and 9.
		MidiSystem.write( s, 0, file );

		MIDIFileToMusicShape converter = new MIDIFileToMusicShape();
		converter.convertMIDIFile( file.getPath() );
		ParallelCollection collection = converter.getParallelCollection();
		assertEquals( 2, collection.size() );
		MusicShape a = (MusicShape) collection.get( 0 ), b = (MusicShape) collection.get( 1 );
		// The order of the shapes is not asserted, so the drum shape is picked by its first pitch.
		MusicShape drums = a.get( 0, 1 ) == 36 ? a : b;
		MusicShape piano = drums == a ? b : a;
		assertElement( drums, 0, 0.5, 36, 20, 0.5 );
		assertElement( piano, 0, 0.0, 60, 10, 2.0 );
	}
}
