/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Envelope data: pairs of (duration, value) frames, with sustain and release loops. */
public class SynthEnvelope extends SynthObject {
	private final double[] data;
	/** First and last frame of the loops, -1 for none (read by the envelope queue). */
	int sustainBegin = -1, sustainEnd = -1;
	private int releaseBegin = -1, releaseEnd = -1;

	public SynthEnvelope(SynthContext context, double[] data) {
		super(context);
		this.data = data.clone();
	}

	public int getNumFrames() {
		return data.length / 2;
	}

	/** Frames begin to end repeat while the envelope is held; -1 for none. */
	public void setSustainLoop(int begin, int end) {
		sustainBegin = begin;
		sustainEnd = end;
	}

	public void setReleaseLoop(int begin, int end) {
		releaseBegin = begin;
		releaseEnd = end;
	}
}
