/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Stereo input from the audio device. */
public class LineIn extends SynthUnit {
	public final SynthOutput output = addOutput("output", 2);
}
