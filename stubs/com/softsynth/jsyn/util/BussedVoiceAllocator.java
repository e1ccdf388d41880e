/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn.util;

import com.softsynth.jsyn.BusReader;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthOutput;

/**
 * Hands out voices made by makeVoice(), up to maxVoices, whose outputs are mixed on one bus.
 * A voice is free again after the tick it was taken until (or freed at); when all are busy,
 * the one taken longest ago is stolen.
 */
public class BussedVoiceAllocator {
	/** Mix of all the voices. */
	public SynthOutput output;
	protected BusReader busReader;
	private final int maxVoices;
	private final SynthCircuit[] voices;
	private final int[] busyUntil;
	private final long[] takenOrder;
	private long takeCount;
	private int numVoices;

	public BussedVoiceAllocator(int maxVoices) {
		this.maxVoices = maxVoices;
		voices = new SynthCircuit[maxVoices];
		busyUntil = new int[maxVoices];
		takenOrder = new long[maxVoices];
		busReader = new BusReader();
		output = busReader.output;
	}

	/** Subclasses make their voice here and usually return addVoiceToMix(voice). */
	public SynthCircuit makeVoice() throws SynthException {
		return null;
	}

	/** Connects the voice's output to the bus of this allocator and returns the voice. */
	public SynthCircuit addVoiceToMix(SynthCircuit voice) {
		voice.output.connect(0, busReader.busInput, 0);
		return voice;
	}

	public SynthOutput getOutput() {
		return output;
	}

	public int getMaxVoices() {
		return maxVoices;
	}

	/** The voice made in slot i, or null if it has not been made yet. */
	public SynthCircuit getNthVoice(int i) {
		return voices[i];
	}

	/** Takes a voice held until it is freed (or stolen). */
	public SynthCircuit steal(int tick) throws SynthException {
		return steal(tick, Integer.MAX_VALUE);
	}

	/** Takes a voice for the time from startTick to endTick. */
	public synchronized SynthCircuit steal(int startTick, int endTick) throws SynthException {
		int slot = -1;
		for (int i = 0; i < numVoices; i++) {
			if (busyUntil[i] <= startTick && (slot < 0 || takenOrder[i] < takenOrder[slot])) {
				slot = i;
			}
		}
		if (slot < 0 && numVoices < maxVoices) {
			SynthCircuit voice = makeVoice();
			if (voice == null) {
				return null;
			}
			slot = numVoices++;
			voices[slot] = voice;
		}
		if (slot < 0) {
			slot = 0;
			for (int i = 1; i < numVoices; i++) {
				if (takenOrder[i] < takenOrder[slot]) {
					slot = i;
				}
			}
		}
		busyUntil[slot] = endTick;
		takenOrder[slot] = ++takeCount;
		return voices[slot];
	}

	/** Marks the voice free from the tick on. */
	public synchronized void free(int tick, SynthCircuit voice) {
		for (int i = 0; i < numVoices; i++) {
			if (voices[i] == voice) {
				busyUntil[i] = tick;
			}
		}
	}
}
