/*
 * Adds a cache of SampleLoopRegioners keyed by sample and created on first request, so pitches
 * mapped to the same sample share one regioner.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jsyn.SynthSample;

import java.util.Hashtable;

/**
 * SimpleSamplePlayingInstrument that also knows the loop regions of its samples (from their cue points).
 */
public abstract class SimpleSamplePlayingInstrumentWithLoops extends SimpleSamplePlayingInstrument
{
	private Hashtable regionersBySample = new Hashtable();

	public SimpleSamplePlayingInstrumentWithLoops()
	{
	}

	public SimpleSamplePlayingInstrumentWithLoops(String name)
	{
		super(name);
	}

	/** The regioner of the sample mapped to this pitch, or null if there is none. */
	public SampleLoopRegioner getSampleLoopRegioner(int pitch)
	{
		SynthSample sample = getSynthSample(pitch);
		if (sample == null)
		{
			return null;
		}
		SampleLoopRegioner regioner = (SampleLoopRegioner) regionersBySample.get(sample);
		// The cache lives as long as the instrument; the base class's clear() leaves it as it is.
		if (regioner == null)
		{
			regioner = new SampleLoopRegioner(sample);
			regionersBySample.put(sample, regioner);
		}
		return regioner;
	}
}
