/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Follows its input exponentially. */
public class ExponentialLag extends SynthUnit {
	public final SynthInput input = addInput("input", 1, 0.0);
	public final SynthInput halfLife = addInput("halfLife", 1, 0.1);
	public final SynthOutput output = addOutput("output", 1);

	public ExponentialLag(SynthContext context) {
		super(context);
	}
}
