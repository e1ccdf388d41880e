/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Delay line of a maximum time in seconds, read at a variable delay. */
public class InterpolatingDelayUnit extends SynthUnit {
	public final SynthInput input = addInput("input", 1, 0.0);
	public final SynthInput delay = addInput("delay", 1, 0.0);
	public final SynthOutput output = addOutput("output", 1);

	public InterpolatingDelayUnit(SynthContext context, double maxDelay) {
		super(context);
		// Sets only the range; the older JSyn also allocates a buffer of maxDelay seconds.
		delay.setup(0.0, 0.0, maxDelay);
	}
}
