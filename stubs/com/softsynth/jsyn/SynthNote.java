/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** A circuit played as a note: frequency and amplitude ports, stage 0 starts it, stage 1 releases it. */
public class SynthNote extends SynthCircuit {
	public SynthInput frequency;
	public SynthInput amplitude;

	public SynthNote(SynthContext context) {
		super(context);
	}

	public void noteOn(int tick, double frequency, double amplitude) {
		this.frequency.set(tick, frequency);
		this.amplitude.set(tick, amplitude);
		setStage(tick, 0);
	}

	public void noteOff(int tick) {
		setStage(tick, 1);
	}

	/** Note on at the tick, off after the duration in ticks. */
	public void noteOnFor(int tick, int duration, double frequency, double amplitude) {
		noteOn(tick, frequency, amplitude);
		noteOff(tick + duration);
	}
}
