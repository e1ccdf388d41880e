/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Queue of envelope segments for an envelope player. */
public class SynthEnvelopeQueue extends SynthQueue {
	public SynthEnvelopeQueue(String name) {
		super(name);
	}

	public void queue(int tick, SynthEnvelope envelope, int startFrame, int numFrames) {
		queue(tick, envelope, startFrame, numFrames, 0);
	}

	public void queue(int tick, SynthEnvelope envelope, int startFrame, int numFrames, int flags) {
		if (startFrame < 0 || startFrame + numFrames > envelope.getNumFrames()) {
			throw new SynthException("frames " + startFrame + "+" + numFrames + " outside envelope of " + envelope.getNumFrames());
		}
		add(tick, envelope, startFrame, numFrames, flags, false);
	}

	/** Queues the attack up to the sustain loop and the loop itself. */
	public void queueOn(int tick, SynthEnvelope envelope) {
		int end = (envelope.sustainBegin < 0) ? envelope.getNumFrames() : envelope.sustainBegin;
		add(tick, envelope, 0, end, 0, false);
		if (envelope.sustainBegin >= 0) {
			add(tick, envelope, envelope.sustainBegin, envelope.sustainEnd - envelope.sustainBegin + 1, 0, true);
		}
	}

	/** Queues the release: the frames after the sustain loop, optionally stopping the unit at the end. */
	public void queueOff(int tick, SynthEnvelope envelope, boolean autoStop) {
		int start = (envelope.sustainEnd < 0) ? envelope.getNumFrames() : envelope.sustainEnd + 1;
		add(tick, envelope, start, envelope.getNumFrames() - start, autoStop ? AUTO_STOP : 0, false);
	}
}
