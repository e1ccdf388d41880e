package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.InterpolatingDelayUnit;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class Warbler extends SynthNote {
	/** Input for processing. */
	public SynthInput input;
	InterpolatingDelayUnit delayUnit;
	/** Frequency of Wobble. */
	public SynthInput wobbleFrequency;
	/** Depth of Wobble; drives both the sine amplitude and the delay offset. */
	public SynthDistributor wobbleDepth;
	SineOscillator sineOscillator;
	AddUnit adder;
	MultiplyUnit multiplier;
	EnvelopePlayer envelopePlayer;
	SynthEnvelope envelope;

	public Warbler() {
		this(Synth.getSharedContext());
	}
	
	public Warbler( SynthContext context ) {
		super(context);
		add(delayUnit = new InterpolatingDelayUnit( context, 1.0));
		add( sineOscillator = new SineOscillator(context));

		double[] data = {
				0.00945945945945946, 1.0,
				0.010304054054054056,  0.0};

		envelope = new SynthEnvelope( context, data );
		envelope.setSustainLoop( 1, 1 );
		envelope.setReleaseLoop( -1, -1 );

		add(envelopePlayer = new EnvelopePlayer(context));
		add(multiplier = new MultiplyUnit(context));
		wobbleDepth = new SynthDistributor(this, labels[4]);
		add(adder = new AddUnit(context));
		
		addPort(amplitude = envelopePlayer.amplitude, labels[1]);
		amplitude.setup( 0.0, 0.5, 1.0);
		addPort(output = multiplier.output, labels[0]);

		delayUnit.output.connect(multiplier.inputA);
		addPort(input = delayUnit.input, labels[3]);
		input.setup( 0.0, 0.5262981057167053, 1.0);
		sineOscillator.phase.set(0, 0.6616946458816528);
		sineOscillator.output.connect(adder.inputA);
		envelopePlayer.rate.set(0, 1.0);
		envelopePlayer.output.connect(multiplier.inputB);
		addPort(wobbleFrequency = sineOscillator.frequency, labels[2]);
		wobbleFrequency.setup( 0.0, 2.573329796018863, 10.0);
		wobbleDepth.connect(sineOscillator.amplitude);
		wobbleDepth.connect(adder.inputB);
		wobbleDepth.setup( 0.0, 0.25, 0.5);
		adder.output.connect(delayUnit.delay);
	}

	@Override
	public void setStage(int tick, int stage) {
		
		switch(stage) {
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

	private static final String[] labels;

	static {
		String[] decoded = new String[5];
		int count = unpack("", '\u0006', 49, decoded, 0);
		unpack("", '\u0005', 112, decoded, count);
		labels = decoded;
	}

	/**
	 * Decodes the length-prefixed chunks of packed into out, starting at
	 * index count, and returns the next free index.
	 */
	private static int unpack(String packed, int length, int key, String[] out, int count) {
		int pos = 0;
		if (packed.length() == 0) return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 98;
			case 1:
				return 91;
			case 2:
				return 97;
			case 3:
				return 1;
			case 4:
				return 17;
			case 5:
				return 12;
			default:
				return 82;
		}
	}
	
}
