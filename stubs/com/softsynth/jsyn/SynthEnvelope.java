/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Envelope data: pairs of (duration, value) frames, with sustain and release loops. */
public class SynthEnvelope extends SynthObject {
	private final double[] data;
	private int sustainBegin = -1, sustainEnd = -1;
	private int releaseBegin = -1, releaseEnd = -1;

	public SynthEnvelope(double[] data) {
		this(Synth.getSharedContext(), data);
	}

	public SynthEnvelope(SynthContext context, double[] data) {
		super(context);
		this.data = (double[]) data.clone();
	}

	public int getNumFrames() {
		return data.length / 2;
	}

	public double getDuration(int frame) {
		return data[frame * 2];
	}

	public double getValue(int frame) {
		return data[frame * 2 + 1];
	}

	public void setSustainLoop(int begin, int end) {
		sustainBegin = begin;
		sustainEnd = end;
	}

	public void setReleaseLoop(int begin, int end) {
		releaseBegin = begin;
		releaseEnd = end;
	}

	public int getSustainBegin() {
		return sustainBegin;
	}

	public int getSustainEnd() {
		return sustainEnd;
	}

	public int getReleaseBegin() {
		return releaseBegin;
	}

	public int getReleaseEnd() {
		return releaseEnd;
	}
}
