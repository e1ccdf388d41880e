/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Reads 16 bit mono sample frames queued on its samplePort at a variable rate. */
public class SampleReader_16V1 extends SynthUnit {
	public final SynthSampleQueue samplePort = new SynthSampleQueue("samplePort");
	public final SynthInput rate = addInput("rate", 1, 44100.0);
	public final SynthInput amplitude = addInput("amplitude", 1, 1.0);
	public final SynthOutput output = addOutput("output", 1);
	{
		addPort(samplePort);
	}

	public SampleReader_16V1(SynthContext context) {
		super(context);
	}
}
