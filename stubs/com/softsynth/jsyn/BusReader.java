/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Reads the mix of the bus writers connected to it. */
public class BusReader extends SynthUnit {
	public final SynthInput busInput = addInput("busInput", 1, 0.0);
	public final SynthOutput output = addOutput("output", 1);
}
