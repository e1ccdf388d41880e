/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Adds its input to a bus. */
public class BusWriter extends SynthUnit {
	public final SynthInput input = addInput("input", 1, 0.0);
	public final SynthOutput busOutput = addOutput("busOutput", 1);

	public BusWriter(SynthContext context) {
		super(context);
	}
}
