/*
 * Builds a stereo note: an envelope drives a band-limited sawtooth's amplitude, and the sawtooth
 * passes through a pan unit whose position a sine oscillator sweeps. setStage(0) starts the
 * envelope and the circuit; setStage(1) releases it.
 */
package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.PanUnit;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/**
 * Sawtooth note whose sound moves between left and right: a slow sine drives the pan.
 * Its output has two parts (left, right).
 */
public class AutopanningSawtooth extends SynthNote {
	/** Frequency of the panning in Hz. */
	public SynthInput panRate;
	SawtoothOscillatorBL sawtooth;
	SineOscillator panner;
	PanUnit panUnit;
	EnvelopePlayer envelopePlayer;
	SynthEnvelope envelope;

	public AutopanningSawtooth() {
		this(Synth.getSharedContext());
	}

	public AutopanningSawtooth(SynthContext context) {
		super(context);
		add(sawtooth = new SawtoothOscillatorBL(context));
		add(panner = new SineOscillator(context));
		add(panUnit = new PanUnit(context));
		add(envelopePlayer = new EnvelopePlayer(context));
		// Pairs of duration in seconds and target level: up to 1.0 in 0.01 s, down to 0.7 in 0.2
		// s, then down to silence in 0.3 s after release.
		double[] data = {
				0.01, 1.0,
				0.2, 0.7,
				0.3, 0.0 };
		envelope = new SynthEnvelope(context, data);
		// Looping on frame 1 alone holds the level at 0.7 until queueOff().
		envelope.setSustainLoop(1, 1);
		addPort(frequency = sawtooth.frequency, "frequency");
		frequency.setup(0.0, 440.0, 5000.0);
		addPort(amplitude = envelopePlayer.amplitude, "amplitude");
		amplitude.setup(0.0, 0.5, 1.0);
		addPort(panRate = panner.frequency, "panRate");
		panRate.setup(0.0, 0.5, 10.0);
		// Full amplitude makes the pan swing across its whole range; at the default 0.5 Hz, one
		// left-right-left sweep takes 2 s.
		panner.amplitude.set(0, 1.0);
		envelopePlayer.output.connect(sawtooth.amplitude);
		sawtooth.output.connect(panUnit.input);
		panner.output.connect(panUnit.pan);
		addPort(output = panUnit.output, "output");
	}

	@Override
	public void setStage(int tick, int stage) {
		switch (stage) {
			case 0:
				// Clearing first discards frames left over from an earlier note, so a retrigger
				// starts with a fresh attack.
				envelopePlayer.envelopePort.clear(tick);
				envelopePlayer.envelopePort.queueOn(tick, envelope);
				start(tick);
				return;
			case 1:
				envelopePlayer.envelopePort.queueOff(tick, envelope, true);
				return;
			default:
				return;
		}
	}
}
