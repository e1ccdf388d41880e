/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Queue of sample frames for a sample reader. */
public class SynthSampleQueue extends SynthQueue {
	public SynthSampleQueue(String name) {
		super(name);
	}

	public void queue(int tick, SynthSample sample, int startFrame, int numFrames) {
		queue(tick, sample, startFrame, numFrames, 0);
	}

	public void queue(int tick, SynthSample sample, int startFrame, int numFrames, int flags) {
		if (startFrame < 0 || numFrames < 0 || startFrame + numFrames > sample.getNumFrames()) {
			throw new SynthException("frames " + startFrame + "+" + numFrames + " outside sample of " + sample.getNumFrames());
		}
		add(tick, sample, startFrame, numFrames, flags, false);
	}

	/** Queues the whole sample to repeat now. */
	public void queueLoop(SynthSample sample) {
		add(0, sample, 0, sample.getNumFrames(), 0, true);
	}
}
