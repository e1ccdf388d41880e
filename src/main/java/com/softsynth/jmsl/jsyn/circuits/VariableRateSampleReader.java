/*
 * Plays a sample through a 16-bit sample reader whose amplitude comes from an envelope player, and
 * exposes the gain, sample queue, playback rate and envelope rate as ports. setStage selects one
 * frame of a four-frame envelope: a fast rise, a slow fade, or the fast rise or fall used for
 * crossfades.
 */
package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SampleReader_16V1;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthSampleQueue;

public class VariableRateSampleReader extends SynthCircuit
{
	SampleReader_16V1 reader;
	/** Amplitude of sample. */
	public SynthInput amplitude;
	/** 
	 * Sets playback rate of entire sample. A rate of 1.0 will play the sample
	 * at its original recorded rate. 
	 */
	public SynthInput rate;
	/**
	 * Relative rate of the envelopes shaping the sample.
	 */
	public SynthInput envRate;
	public SynthSampleQueue samplePort;

	EnvelopePlayer envelopePlayer;
	SynthEnvelope envelope;
	
	public static final int SHORT_ATTACK_STAGE= 0;
	public static final int NICE_RELEASE_STAGE_AUTOSTOP = 1;
	public static final int CROSSFADE_ATTACK_STAGE= 2;
	public static final int CROSSFADE_RELEASE_STAGE = 3;
	public static final double NICE_RELEASE_DURATION = 0.2;
	public static final double CROSSFADE_DURATION = 0.001;
	
	/**
	 * Frames are (seconds, level) pairs, and each stage constant equals the index of the frame it
	 * plays, so CROSSFADE_RELEASE_STAGE 3 plays the 0.001 s fall to 0.0.
	 */
	double envelopeData[] = {
	  CROSSFADE_DURATION, 1.0,
	  NICE_RELEASE_DURATION, 0.0,
	  
	  CROSSFADE_DURATION, 1.0,
	  CROSSFADE_DURATION, 0.0};
	
	public VariableRateSampleReader() {
		this(Synth.getSharedContext());
	}
	
	public VariableRateSampleReader( SynthContext context ) {
		// Field initializers run before this body, so envelopeData is already filled when the
		// envelope is built.
		envelope = new SynthEnvelope( context, envelopeData );
		add(reader = new SampleReader_16V1(context));
		add(envelopePlayer = new EnvelopePlayer(context));
		// The envelope output sets the reader's gain, and the public amplitude port scales the
		// envelope.
		envelopePlayer.output.connect(reader.amplitude);
		
		addPort(amplitude = envelopePlayer.amplitude);
		addPort(samplePort = reader.samplePort);
		addPort(rate = reader.rate);
		addPort(envRate = envelopePlayer.rate);
		addPort(output = reader.output);
	}

	/** Each stage queues the matching single segment of the envelope. */
	@Override
	public void setStage(int tick, int stage) throws SynthException {
		switch(stage) {
			case SHORT_ATTACK_STAGE:
				// start comes before each queue so the circuit is running at tick. clear removes
				// frames left from a previous stage so the new frame plays at tick.
				start(tick);
				envelopePlayer.envelopePort.clear(tick);
				envelopePlayer.envelopePort.queue(tick,
						envelope, 0, 1);
				return;
			case NICE_RELEASE_STAGE_AUTOSTOP:
				start(tick);
				envelopePlayer.envelopePort.clear(tick);
				envelopePlayer.envelopePort.queue(tick,
						envelope, 1, 1, 16);
				return;
			case CROSSFADE_ATTACK_STAGE:
				start(tick);
				envelopePlayer.envelopePort.clear(tick);
				envelopePlayer.envelopePort.queue(tick,
						envelope, 2, 1);
				return;
			case CROSSFADE_RELEASE_STAGE:
				start(tick);
				envelopePlayer.envelopePort.clear(tick);
				envelopePlayer.envelopePort.queue(tick,
						envelope, 3, 1);
				return;
			default:
				return;
		}
	}

}
