/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Plays envelope data queued on its envelopePort. */
public class EnvelopePlayer extends SynthUnit {
	public final SynthEnvelopeQueue envelopePort = new SynthEnvelopeQueue("envelopePort");
	public final SynthInput amplitude = addInput("amplitude", 1, 1.0);
	public final SynthInput rate = addInput("rate", 1, 1.0);
	public final SynthOutput output = addOutput("output", 1);
	{
		addPort(envelopePort);
	}

	public EnvelopePlayer(SynthContext context) {
		super(context);
	}
}
