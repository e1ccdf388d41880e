/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Band limited sawtooth oscillator. */
public class SawtoothOscillatorBL extends SynthUnit {
	public final SynthInput frequency = addInput("frequency", 1, 440.0);
	public final SynthInput amplitude = addInput("amplitude", 1, 0.5);
	public final SynthOutput output = addOutput("output", 1);

	public SawtoothOscillatorBL() {
		this(Synth.getSharedContext());
	}

	public SawtoothOscillatorBL(SynthContext context) {
		super(context);
	}
}
