/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Anything that lives in an engine context. */
public class SynthObject {
	protected SynthContext context;

	public SynthObject() {
		this(Synth.getSharedContext());
	}

	public SynthObject(SynthContext context) {
		this.context = (context == null) ? Synth.getSharedContext() : context;
	}

	/** Tracking keeps engine objects listed for debugging; the stand-in has nothing to list. */
	public static void enableTracking(boolean flag) {
	}

	/**
	 * Does nothing in this stub, whereas JSyn frees the object's resources in the engine.
	 */
	public void delete() {
	}
}
