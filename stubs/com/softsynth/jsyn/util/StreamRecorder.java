/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn.util;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthUnit;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Records its input, from the start tick to the stop tick, as 16 bit little endian interleaved
 * frames on a stream. No sound is computed: each channel records the value held on its part.
 */
public class StreamRecorder extends SynthUnit {
	public final SynthInput input;
	private final OutputStream stream;
	private final int framesPerBuffer;
	private final int numChannels;
	private int recordStart = -1;

	/**
	 * numBuffers is ignored in this stub, which keeps a single buffer of framesPerBuffer frames.
	 */
	public StreamRecorder(OutputStream stream, int framesPerBuffer, int numBuffers, int numChannels) {
		this.stream = stream;
		this.framesPerBuffer = framesPerBuffer;
		this.numChannels = numChannels;
		input = addInput("input", numChannels, 0.0);
	}

	public void start(int tick) {
		super.start(tick);
		recordStart = tick;
	}

	/** Writes the frames from the start tick to this tick. */
	public void stop(int tick) {
		// All frames are written here at stop, from values read during this call, not while the
		// synth runs.
		super.stop(tick);
		if (recordStart < 0) {
			return;
		}
		long numFrames = (long) Math.max(0, tick - recordStart) * Synth.getSharedContext().getFramesPerTick();
		recordStart = -1;
		byte[] buffer = new byte[framesPerBuffer * numChannels * 2];
		try {
			while (numFrames > 0) {
				int frames = (int) Math.min(framesPerBuffer, numFrames);
				int pos = 0;
				for (int f = 0; f < frames; f++) {
					for (int c = 0; c < numChannels; c++) {
						int s = (int) Math.round(Math.max(-1.0, Math.min(1.0, input.get(c))) * 32767);
						buffer[pos++] = (byte) s;
						buffer[pos++] = (byte) (s >> 8);
					}
				}
				stream.write(buffer, 0, pos);
				numFrames -= frames;
			}
		} catch (IOException e) {
			throw new com.softsynth.jsyn.SynthException(e.toString());
		}
	}
}
