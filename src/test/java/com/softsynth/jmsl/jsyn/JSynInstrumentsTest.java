package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jmsl.jsyn.circuits.BrassSynthNote;
import com.softsynth.jmsl.jsyn.circuits.VariableRateSampleReader;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jsyn.CuePoint;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthQueue;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthVariable;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;
import com.softsynth.jsyn.util.BussedVoiceAllocator;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** MusicShapes played through the instruments of the older engine: voices taken, ports set, started and released. */
public class JSynInstrumentsTest
{
	/** Voice with the two ports a RingModInstrument sets. */
	public static class RingModNote extends FilteredSawtoothBL
	{
		public RingModNote()
		{
			addPort(new SynthInput(this, "modIndex"), "modIndex");
			addPort(new SynthInput(this, "halfLife"), "halfLife");
		}
	}

	@Before
	public void setUp() throws Exception
	{
		JSynTestSupport.openEngine();
		JSynTestSupport.setHiddenString(TunedSynthNoteInstrument.class, "STRINGS", 1, "tuned"); // name prefix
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
	public void jsynInsFromClassNameBuildsItsAllocator()
	{
		JSynInsFromClassName ins = new JSynInsFromClassName(2, FilteredSawtoothBL.class.getName());
		assertEquals(1, ins.getNumOutputs());
		MusicShape s = new MusicShape(4);
		s.add(0.25, 60.0, 0.5, 2.0);
		s.add(0.25, 69.0, 0.4, 0.1);
		double[] t = playShape(ins, s);
		BussedVoiceAllocatorMultiOut allocator = ins.getAllocator();
		assertNote((SynthNote) allocator.getNthVoice(0), new TuningET(12).getFrequency(60.0), 0.5, t[0], 2.0);
		assertNote((SynthNote) allocator.getNthVoice(1), new TuningET(12).getFrequency(69.0), 0.4, t[1], 0.1);
	}

	@Test
	public void brassInstrumentVoicesGetTheModIndex() throws Exception
	{
		JSynTestSupport.setHiddenString(BrassInstrument.class, "labels", 1, BrassSynthNote.class.getName());
		Brass brass = new Brass(5.0);
		BrassInstrument allocator = new BrassInstrument(3, 2.5, brass);
		TunedSynthNoteInstrument ins = new TunedSynthNoteInstrument(allocator);
		MusicShape s = new MusicShape(4);
		s.add(0.5, 60.0, 0.5, 1.0);
		double[] t = playShape(ins, s);
		BrassSynthNote voice = (BrassSynthNote) allocator.getNthVoice(0);
		assertNote(voice, new TuningET(12).getFrequency(60.0), 0.5, t[0], 1.0);
		assertEquals(2.5, voice.getModIndex(), 0.0);
		allocator.updateVoices();
		assertEquals(5.0, voice.getModIndex(), 0.0);
	}

	@Test
	public void ringModInstrumentVoicesGetItsSettings() throws Exception
	{
		String[] names = { "modIndex", RingModNote.class.getName(), "modIndex", null, "halfLife", "halfLife" };
		for (int i = 0; i < names.length; i++)
			JSynTestSupport.setHiddenString(RingModInstrument.class, "labels", i, names[i]);
		RingMod ringMod = new RingMod(3.0, 0.25);
		RingModInstrument allocator = new RingModInstrument(2, ringMod);
		FreqSynthNoteInstrument ins = new FreqSynthNoteInstrument(allocator);
		MusicShape s = new MusicShape(4);
		s.add(0.5, 300.0, 0.5, 1.0);
		double[] t = playShape(ins, s);
		SynthNote voice = (SynthNote) allocator.getNthVoice(0);
		assertNote(voice, 300.0, 0.5, t[0], 1.0);
		assertEquals(3.0, ((SynthVariable) voice.findNamedPort("modIndex")).get(), 0.0);
		ringMod.setHalfLife(0.5);
		allocator.updateVoices();
		assertEquals(0.5, ((SynthVariable) voice.findNamedPort("halfLife")).get(), 0.0);
	}

	@Test
	public void transposingSamplerQueuesItsSampleAndLoops() throws Exception
	{
		JSynTestSupport.setHiddenString(TransposingSampleSustainingInstrument.class, "STRINGS", 5,
				VariableRateSampleReader.class.getName());
		SynthSample sample = new SynthSample(40960);
		sample.cuePoints = new Vector();
		sample.cuePoints.addElement(new CuePoint(10, 1));
		sample.cuePoints.addElement(new CuePoint(14000, 2));
		TransposingSampleSustainingInstrument ins = new TransposingSampleSustainingInstrument("sampler");
		ins.addSamplePitch(sample, 60);
		ins.buildFromAttributes();
		TuningET tuning = new TuningET(24);
		ins.setTuning(tuning);
		MusicShape s = new MusicShape(4);
		s.add(1.0, 60.0, 0.5, 0.3); // shorter than the sample: plays it through once
		s.add(1.0, 61.5, 0.4, 3.0); // transposed, longer than the sample: loops
		double[] t = playShape(ins, s);
		BussedVoiceAllocator allocator = ins.allocator;

		VariableRateSampleReader first = (VariableRateSampleReader) allocator.getNthVoice(0);
		SynthQueue.Item item = (SynthQueue.Item) first.samplePort.getQueued().elementAt(0);
		assertSame(sample, item.data);
		assertEquals(JSynTestSupport.tick(t[0]), item.tick);
		assertEquals((int) ((0.3 + 0.2) * 44100), item.numFrames);
		assertEquals(0.5, first.amplitude.get(), 0.0);
		assertEquals(44100.0, first.rate.get(), 0.0);

		VariableRateSampleReader second = (VariableRateSampleReader) allocator.getNthVoice(1);
		double rate = 44100.0 * Math.pow(tuning.getOctaveRatio(), 1.5 / 24);
		assertEquals(rate, second.rate.get(), 1e-6);
		Vector queued = second.samplePort.getQueued();
		assertEquals(14000, ((SynthQueue.Item) queued.elementAt(0)).numFrames); // intro up to the release
		SynthQueue.Item release = (SynthQueue.Item) queued.lastElement();
		assertEquals(14000, release.startFrame);
		assertEquals(40960 - 14000, release.numFrames);
		assertEquals(SynthQueue.AUTO_STOP, release.flags);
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
