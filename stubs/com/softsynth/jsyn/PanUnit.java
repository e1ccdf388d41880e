/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Pans a mono input to a stereo output. */
public class PanUnit extends SynthUnit {
	public final SynthInput input = addInput("input", 1, 0.0);
	public final SynthInput pan = addInput("pan", 1, 0.0);
	public final SynthOutput output = addOutput("output", 2);

	public PanUnit() {
		this(Synth.getSharedContext());
	}

	public PanUnit(SynthContext context) {
		super(context);
	}
}
