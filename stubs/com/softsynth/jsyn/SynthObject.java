/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** Anything that lives in an engine context. */
public class SynthObject {
	private static boolean tracking;
	private static final Vector tracked = new Vector();
	protected SynthContext context;
	private boolean deleted;

	public SynthObject() {
		this(Synth.getSharedContext());
	}

	public SynthObject(SynthContext context) {
		this.context = (context == null) ? Synth.getSharedContext() : context;
		if (tracking) {
			tracked.addElement(this);
		}
	}

	/** When enabled, every object made afterwards is kept in a list until it is deleted. */
	public static void enableTracking(boolean flag) {
		tracking = flag;
	}

	public static Vector getTrackedObjects() {
		return tracked;
	}

	public SynthContext getSynthContext() {
		return context;
	}

	public void delete() {
		deleted = true;
		tracked.removeElement(this);
	}

	public boolean isDeleted() {
		return deleted;
	}
}
