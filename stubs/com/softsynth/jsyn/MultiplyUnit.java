/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Arithmetic unit: output = inputA op inputB. */
public class MultiplyUnit extends SynthUnit {
	public final SynthInput inputA = addInput("inputA", 1, 0.0);
	public final SynthInput inputB = addInput("inputB", 1, 0.0);
	public final SynthOutput output = addOutput("output", 1);

	public MultiplyUnit(SynthContext context) {
		super(context);
	}
}
