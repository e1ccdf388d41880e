/*
 * Builds an FM note. One frequency port feeds the modulator, the depth multiplier and the
 * carrier's base frequency, and the carrier's amplitude follows the envelope. setStage(0) starts
 * the envelope and the circuit; setStage(1) begins the release.
 */
package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/**
 * FM brass note: a modulator at the note frequency, scaled by the modulation index and the
 * envelope, is added to the carrier frequency.
 */
public class BrassSynthNote extends SynthNote {
	/** Depth of the frequency modulation, in multiples of the frequency. */
	public SynthInput modIndex;
	SineOscillator carrier;
	SineOscillator modulator;
	MultiplyUnit depth;
	AddUnit adder;
	EnvelopePlayer envelopePlayer;
	SynthEnvelope envelope;

	public BrassSynthNote() {
		this(Synth.getSharedContext());
	}

	public BrassSynthNote(SynthContext context) {
		super(context);
		add(carrier = new SineOscillator(context));
		add(modulator = new SineOscillator(context));
		add(depth = new MultiplyUnit(context));
		add(adder = new AddUnit(context));
		add(envelopePlayer = new EnvelopePlayer(context));
		// Attack to 1.0 in 0.05 s, decay to 0.8 in 0.1 s, held there by the sustain loop, then
		// down to 0 in 0.2 s after release.
		double[] data = {
				0.05, 1.0,
				0.1, 0.8,
				0.2, 0.0 };
		envelope = new SynthEnvelope(context, data);
		envelope.setSustainLoop(1, 1);
		// The distributor fans the single "frequency" port out to three inputs, so they always
		// track each other.
		SynthDistributor freq = new SynthDistributor(this, "frequency");
		freq.connect(modulator.frequency);
		freq.connect(adder.inputA);
		freq.connect(depth.inputA);
		freq.setup(0.0, 440.0, 5000.0);
		frequency = freq;
		addPort(modIndex = depth.inputB, "modIndex");
		modIndex.setup(0.0, 2.0, 10.0);
		// Depth is frequency times modIndex. At 440 Hz with index 2, the modulator swings ±880 Hz,
		// so the carrier frequency moves between -440 and 1320 Hz.
		depth.output.connect(modulator.amplitude);
		modulator.output.connect(adder.inputB);
		adder.output.connect(carrier.frequency);
		addPort(amplitude = envelopePlayer.amplitude, "amplitude");
		amplitude.setup(0.0, 0.5, 1.0);
		// The envelope reaches only the carrier's amplitude, so the modulation depth stays fixed
		// for the whole note.
		envelopePlayer.output.connect(carrier.amplitude);
		addPort(output = carrier.output, "output");
	}

	public double getModIndex() {
		return modIndex.get();
	}

	public void setModIndex(double modIndex) {
		this.modIndex.set(modIndex);
	}

	@Override
	public void setStage(int tick, int stage) {
		switch (stage) {
			case 0:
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
