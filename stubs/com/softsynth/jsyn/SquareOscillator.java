/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Oscillator unit. */
public class SquareOscillator extends SynthUnit {
	public final SynthInput frequency = addInput("frequency", 1, 440.0);
	public final SynthInput amplitude = addInput("amplitude", 1, 0.5);
	public final SynthInput phase = addInput("phase", 1, 0.0);
	public final SynthOutput output = addOutput("output", 1);

	public SquareOscillator(SynthContext context) {
		super(context);
	}
}
