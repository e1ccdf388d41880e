/*
 * Plays MusicShapes through the synth-note instruments, using TickNote voices that record the
 * ticks of their latest noteOn and noteOff. The tests check the frequency, amplitude and on/off
 * ticks of the voices the allocator hands out. playShape starts one second ahead of now and chains
 * each element to the time the instrument returns. The engine is opened before each test. Further
 * tests cover a name space built from a voice class's ports, an unknown voice class, and the
 * pruner.
 */
package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.softsynth.jmsl.Instrument;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** MusicShapes played through the instruments of the older engine: voices taken, ports set, started and released. */
public class JSynInstrumentsTest
{
	/** Stereo voice that notes the ticks it is switched on and off at. */
	public static class TickNote extends AutopanningSawtooth
	{
		/**
		 * -1 means not switched on or off yet. noteOn clears offTick, so a reused voice shows only
		 * its latest note.
		 */
		int onTick = -1, offTick = -1;

		public void noteOn(int tick, double frequency, double amplitude)
		{
			onTick = tick;
			offTick = -1;
			super.noteOn(tick, frequency, amplitude);
		}

		public void noteOff(int tick)
		{
			offTick = tick;
			super.noteOff(tick);
		}
	}

	@Before
	public void setUp() throws Exception
	{
		JSynTestSupport.openEngine();
	}

	/** Plays every element of the shape, one after the other; returns the start times. */
	private double[] playShape(Instrument ins, MusicShape shape)
	{
		double[] times = new double[shape.size()];
		double time = JMSL.now() + 1.0;
		for (int i = 0; i < shape.size(); i++)
		{
			times[i] = time;
			// Each element starts at the time the previous play returned, with the time stretch at
			// 1.
			time = ins.play(time, 1.0, shape.get(i));
		}
		return times;
	}

	/** Checks the voice plays a note: frequency, amplitude, on at the time and off after the hold. */
	private void assertNote(Object voice, double freq, double amp, double time, double hold)
	{
		TickNote note = (TickNote) voice;
		assertEquals(freq, note.frequency.get(), 1e-6);
		assertEquals(amp, note.amplitude.get(), 1e-9);
		assertEquals(JSynTestSupport.tick(time), note.onTick);
		// The off tick may differ by one tick from time plus hold.
		assertEquals(JSynTestSupport.tick(time + hold), note.offTick, 1);
	}

	@Test
	public void synthNoteInstrumentPlaysPhrase()
	{
		SynthNoteInstrument ins = new SynthNoteInstrument();
		BVAClassName allocator = new BVAClassName(2, TickNote.class.getName());
		ins.setAllocator(allocator);
		TuningET tuning = new TuningET(10);
		ins.setTuning(tuning);
		MusicShape s = new PhraseMusicShape(4);
		// With durations of 1.0, the notes start at t, t+1 and t+2. Amplitudes 20, 30 and 40 are
		// expected back divided by 128, and pitches converted through the instrument's TuningET.
		s.add(1.0, 62.0, 20.0, 0.5);
		s.add(1.0, 64.0, 30.0, 0.25);
		s.add(1.0, 66.0, 40.0, 2.0);
		double[] t = playShape(ins, s);
		// third note steals the oldest voice
		assertNote(allocator.getNthVoice(0), tuning.getFrequency(66.0), 40.0 / 128, t[2], 2.0);
		assertNote(allocator.getNthVoice(1), tuning.getFrequency(64.0), 30.0 / 128, t[1], 0.25);
	}

	@Test
	public void freqSynthNoteInstrumentPlaysFrequenciesAndUpdates()
	{
		BVAClassName allocator = new BVAClassName(4, TickNote.class.getName());
		FreqSynthNoteInstrument ins = new FreqSynthNoteInstrument(allocator);
		// Two outputs, since TickNote is a stereo voice.
		assertEquals(2, ins.getNumOutputs());
		MusicShape s = new MusicShape(ins.getDimensionNameSpace());
		// Frequency is taken in Hz and amplitude as given. The first duration is 0.0, so the
		// second note starts together with the first and takes the second voice.
		s.add(0.0, 440.0, 0.5, 0.5);
		s.add(0.5, 660.0, 0.4, 1.0);
		double[] t = playShape(ins, s);
		assertNote(allocator.getNthVoice(0), 440.0, 0.5, t[0], 0.5);
		assertNote(allocator.getNthVoice(1), 660.0, 0.4, t[1], 1.0);
		// an update finds the voice of the same frequency
		ins.update(t[1] + 0.2, 1.0, new double[] { 0.0, 660.0, 0.9, 1.0 });
		assertEquals(0.9, ((TickNote) allocator.getNthVoice(1)).amplitude.get(), 1e-9);
		assertEquals(0.5, ((TickNote) allocator.getNthVoice(0)).amplitude.get(), 1e-9);
		// a caller that reuses its data array between notes still reaches the 440 Hz voice
		double[] buf = { 1.0, 440.0, 0.5, 2.0 };
		TickNote first = (TickNote) ins.on(t[1] + 1.0, 1.0, buf);
		buf[1] = 660.0;
		ins.on(t[1] + 1.1, 1.0, buf);
		ins.update(t[1] + 1.5, 1.0, new double[] { 1.0, 440.0, 0.05, 2.0 });
		assertEquals(0.05, first.amplitude.get(), 1e-9);
	}

	@Test
	public void tunedSynthNoteInstrumentUsesItsTuning()
	{
		BVAClassName allocator = new BVAClassName(4, TickNote.class.getName());
		TuningET tuning = new TuningET(13);
		TunedSynthNoteInstrument ins = new TunedSynthNoteInstrument(allocator, tuning);
		// A transposition of 1.0 adds one to each pitch: 70 plays as 71 and 72 as 73.
		ins.setTransposition(1.0);
		MusicShape s = new MusicShape(4);
		// The notes start at t, t+0.5 and t+1.0. The second voice is done by t+0.7, so the third
		// note reuses it and a third voice is never taken.
		s.add(0.5, 70.0, 0.5, 1.2); // still sounding when the next notes start
		s.add(0.5, 79.4, 0.4, 0.2);
		s.add(0.5, 72.0, 0.3, 0.2); // the second voice is free again
		double[] t = playShape(ins, s);
		assertNote(allocator.getNthVoice(0), tuning.getFrequency(71.0), 0.5, t[0], 1.2);
		assertNote(allocator.getNthVoice(1), tuning.getFrequency(73.0), 0.3, t[2], 0.2);
		assertNull(allocator.getNthVoice(2));
	}

	@Test
	public void dimensionNameSpaceListsTheVoicesVariablePorts()
	{
		SynthNoteDimensionNameSpace dns = new SynthNoteDimensionNameSpace(FilteredSawtoothBL.class.getName());
		assertEquals(4 + 4, dns.dimension()); // duration, pitch, amplitude, hold + the voice's four input ports
		assertEquals(127.0, dns.getHighLimit(1), 0.0);
		assertEquals("cutoff", dns.getDimensionName(6));
		assertEquals(10000.0, dns.getHighLimit(6), 0.0);
		assertEquals(1000.0, dns.getDefault(6), 0.0);
	}

	@Test(expected = SynthException.class)
	public void unknownVoiceClassIsReported()
	{
		new BVAClassName(2, "no.such.Voice").steal(0);
	}

	@Test
	public void prunerPutsEachVoiceInOneList() throws Exception
	{
		Vector names = new Vector();
		names.addElement(FilteredSawtoothBL.class.getName());
		// The shared tag is static, so it is reset to null in finally.
		FreqSynthNoteInstrument.setSharedTag("tag");
		try
		{
			SignalProcessingSynthNotePruner.prune(names);
			// The one voice class is sorted into exactly one of the two lists. Pruning an empty
			// Vector afterwards must not throw.
			assertEquals(1, SignalProcessingSynthNotePruner.getSignalProcessingSynthNotes().size()
					+ SignalProcessingSynthNotePruner.getNONSignalProcessingSynthNotes().size());
			SignalProcessingSynthNotePruner.prune(new Vector());
		} finally
		{
			FreqSynthNoteInstrument.setSharedTag(null);
		}
	}
}
