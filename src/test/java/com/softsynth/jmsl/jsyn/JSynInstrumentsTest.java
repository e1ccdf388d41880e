package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

import org.junit.Before;
import org.junit.Test;

/** MusicShapes played through the instruments of the older engine: voices taken, ports set, started and released. */
public class JSynInstrumentsTest
{
	@Before
	public void setUp() throws Exception
	{
		JSynTestSupport.openEngine();
	}

	/** Plays every element of the shape, one after the other; returns the start times. */
	private double[] playShape(com.softsynth.jmsl.Instrument ins, MusicShape shape)
	{
		double[] times = new double[shape.size()];
		double time = JMSL.now() + 1.0;
		for (int i = 0; i < shape.size(); i++)
		{
			times[i] = time;
			time = ins.play(time, 1.0, shape.get(i));
		}
		return times;
	}

	/** Checks the voice plays element i of the shape: frequency, amplitude, start tick and release after the hold. */
	private void assertNote(SynthNote voice, double freq, double amp, double time, double hold)
	{
		assertEquals(freq, voice.frequency.get(), 1e-6);
		assertEquals(amp, voice.amplitude.get(), 1e-9);
		int on = JSynTestSupport.tick(time);
		assertEquals(on, voice.getOnTick());
		assertEquals(on, voice.getStartTick());
		assertEquals(JSynTestSupport.tick(time + hold), voice.getOffTick(), 1);
	}

	@Test
	public void synthNoteInstrumentPlaysPhraseOnSizedAllocator()
	{
		SynthNoteInstrument ins = new SynthNoteInstrument();
		SizedVoiceAllocator allocator = new SizedVoiceAllocator(2);
		ins.setAllocator(allocator);
		Tuning tuning = new TuningET(10);
		ins.setTuning(tuning);
		MusicShape s = new PhraseMusicShape(4);
		s.add(1.0, 62.0, 20.0, 0.5);
		s.add(1.0, 64.0, 30.0, 0.25);
		s.add(1.0, 66.0, 40.0, 2.0);
		double[] t = playShape(ins, s);
		// third note steals the oldest voice
		assertNote((SynthNote) allocator.getNthVoice(0), tuning.getFrequency(66.0), 40.0 / 128, t[2], 2.0);
		assertNote((SynthNote) allocator.getNthVoice(1), tuning.getFrequency(64.0), 30.0 / 128, t[1], 0.25);
		assertTrue(allocator.getNthVoice(0) instanceof FilteredSawtoothBL);
		assertTrue(allocator.getNthVoice(0).output.isConnectedTo(((com.softsynth.jsyn.BusReader) allocator.getOutput().getOwner()).busInput));
	}

	@Test
	public void freqSynthNoteInstrumentPlaysFrequenciesAndUpdates()
	{
		BVAClassName allocator = new BVAClassName(4, AutopanningSawtooth.class.getName());
		FreqSynthNoteInstrument ins = new FreqSynthNoteInstrument(allocator);
		assertEquals(2, ins.getNumOutputs());
		MusicShape s = new MusicShape(ins.getDimensionNameSpace());
		s.add(0.0, 440.0, 0.5, 0.5);
		s.add(0.5, 660.0, 0.4, 1.0);
		double[] t = playShape(ins, s);
		assertNote((SynthNote) allocator.getNthVoice(0), 440.0, 0.5, t[0], 0.5);
		assertNote((SynthNote) allocator.getNthVoice(1), 660.0, 0.4, t[1], 1.0);
		// an update finds the voice of the same frequency
		double later = t[1] + 0.2;
		ins.update(later, 1.0, new double[] { 0.0, 660.0, 0.9, 1.0 });
		SynthNote v = (SynthNote) allocator.getNthVoice(1);
		assertEquals(0.9, v.amplitude.get(), 1e-9);
		assertEquals(JSynTestSupport.tick(later), v.amplitude.getTick());
		assertEquals(0.5, ((SynthNote) allocator.getNthVoice(0)).amplitude.get(), 1e-9);
	}

	@Test
	public void tunedSynthNoteInstrumentUsesItsTuning()
	{
		BVAClassName allocator = new BVAClassName(4, AutopanningSawtooth.class.getName());
		TuningET tuning = new TuningET(13);
		TunedSynthNoteInstrument ins = new TunedSynthNoteInstrument(allocator, tuning);
		ins.setTransposition(1.0);
		MusicShape s = new MusicShape(4);
		s.add(0.5, 70.0, 0.5, 1.2); // still sounding when the next notes start
		s.add(0.5, 79.4, 0.4, 0.2);
		s.add(0.5, 72.0, 0.3, 0.2); // the second voice is free again
		double[] t = playShape(ins, s);
		assertNote((SynthNote) allocator.getNthVoice(0), tuning.getFrequency(71.0), 0.5, t[0], 1.2);
		assertNote((SynthNote) allocator.getNthVoice(1), tuning.getFrequency(73.0), 0.3, t[2], 0.2);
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

	@Test
	public void allocatorStealsTheOldestAndFreedVoicesComeBack()
	{
		BVAClassName allocator = new BVAClassName(2, FilteredSawtoothBL.class.getName());
		Object a = allocator.steal(0, 100);
		Object b = allocator.steal(10, 50);
		assertNotSame(a, b);
		assertSame(a, allocator.steal(20, 30)); // both busy: oldest taken
		assertSame(b, allocator.steal(60, 70)); // b free after 50
		allocator.free(0, (FilteredSawtoothBL) a);
		assertSame(a, allocator.steal(80, 90));
	}

	@Test(expected = SynthException.class)
	public void unknownVoiceClassIsReported()
	{
		new BVAClassName(2, "no.such.Voice").steal(0);
	}
}
