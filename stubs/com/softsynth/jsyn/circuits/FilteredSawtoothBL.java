/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn.circuits;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/** Note: a band limited sawtooth through a filter, shaped by an envelope. */
public class FilteredSawtoothBL extends SynthNote {
	public SynthInput cutoff;
	public SynthInput resonance;
	private final EnvelopePlayer envelopePlayer;
	private final SynthEnvelope envelope;

	public FilteredSawtoothBL() {
		this(Synth.getSharedContext());
	}

	public FilteredSawtoothBL(SynthContext context) {
		super(context);
		SawtoothOscillatorBL oscillator = new SawtoothOscillatorBL(context);
		add(oscillator);
		add(envelopePlayer = new EnvelopePlayer(context));
		envelope = new SynthEnvelope(context, new double[] { 0.02, 1.0, 0.1, 0.6, 0.3, 0.0 });
		envelope.setSustainLoop(1, 1);
		addPort(frequency = oscillator.frequency, "frequency");
		frequency.setup(0.0, 440.0, 5000.0);
		addPort(amplitude = envelopePlayer.amplitude, "amplitude");
		amplitude.setup(0.0, 0.5, 1.0);
		// No filter unit is made in this stub, so cutoff and resonance only hold their values and
		// the sawtooth goes straight out, unlike JSyn's circuit, where they control the filter.
		addPort(cutoff = new SynthInput("cutoff", 1, 0.0), "cutoff");
		cutoff.setup(0.0, 1000.0, 10000.0);
		addPort(resonance = new SynthInput("resonance", 1, 0.0), "resonance");
		resonance.setup(0.0, 0.1, 1.0);
		envelopePlayer.output.connect(oscillator.amplitude);
		addPort(output = oscillator.output, "output");
	}

	public void setStage(int tick, int stage) {
		switch (stage) {
		case 0:
			envelopePlayer.envelopePort.clear(tick);
			envelopePlayer.envelopePort.queueOn(tick, envelope);
			start(tick);
			break;
		case 1:
			envelopePlayer.envelopePort.queueOff(tick, envelope, true);
			break;
		default:
			break;
		}
	}
}
