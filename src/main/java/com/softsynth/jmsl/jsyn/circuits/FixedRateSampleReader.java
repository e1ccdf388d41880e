/*
 * Wraps one 16-bit sample reader and exposes its amplitude, sample queue and output as the
 * circuit's ports.
 */
package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.SampleReader_16V1;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthSampleQueue;

/**
 * Plays the samples queued on its samplePort at the engine's frame rate.
 */
public class FixedRateSampleReader extends SynthCircuit {
	SampleReader_16V1 reader;
	/** Amplitude of sample. */
	public SynthInput amplitude;
	public SynthSampleQueue samplePort;

	public FixedRateSampleReader() {
		this(Synth.getSharedContext());
	}

	public FixedRateSampleReader(SynthContext context) {
		super(context);
		add(reader = new SampleReader_16V1(context));
		// The rate is fixed to the context's frame rate at construction and no port exposes it, so
		// queued samples cannot be played at another rate.
		reader.rate.set(0, context.getFrameRate());
		addPort(amplitude = reader.amplitude, "amplitude");
		addPort(samplePort = reader.samplePort, "samplePort");
		addPort(output = reader.output, "output");
	}
}
