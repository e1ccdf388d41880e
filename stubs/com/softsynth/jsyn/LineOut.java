/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Stereo output to the audio device. */
public class LineOut extends SynthUnit {
	public final SynthInput input = addInput("input", 2, 0.0);
}
