package com.softsynth.jmsl.jsyn;

import com.softsynth.jsyn.SynthCircuit;

/**
 * FaderUnit sends one input to a left and a right BusWriter, each with its
 * own gain.
 *
 * This unit does NOT automatically mute when the gain of the left or right
 * channel goes to zero.  You must call the mute() method to fade both
 * channels out.
 */
public class FaderUnit extends SynthCircuit {
	private com.softsynth.jsyn.MultiplyUnit leftGainUnit, rightGainUnit;

	public com.softsynth.jsyn.BusWriter leftBusWriter, rightBusWriter;

	/** Input that goes to both outputs controlled by gain. */
	public com.softsynth.jsyn.SynthDistributor input;

	/** Gain controlling the left bus writer. */
	public com.softsynth.jsyn.SynthInput leftGain;

	/** Gain controlling the right bus writer. */
	public com.softsynth.jsyn.SynthInput rightGain;

	private com.softsynth.jsyn.MultiplyUnit leftOutputUnit, rightOutputUnit;

	private com.softsynth.jsyn.ExponentialLag leftLag, rightLag;

	public FaderUnit() {
		this(com.softsynth.jsyn.Synth.getSharedContext());
	}

	public FaderUnit(com.softsynth.jsyn.SynthContext context) {
		super(context);
		add(leftGainUnit = new com.softsynth.jsyn.MultiplyUnit(context));
		add(rightGainUnit = new com.softsynth.jsyn.MultiplyUnit(context));
		add(leftOutputUnit = new com.softsynth.jsyn.MultiplyUnit(context));
		add(rightOutputUnit = new com.softsynth.jsyn.MultiplyUnit(context));

		add(leftLag = new com.softsynth.jsyn.ExponentialLag(context));
		add(rightLag = new com.softsynth.jsyn.ExponentialLag(context));
		add(leftBusWriter = new com.softsynth.jsyn.BusWriter(context));
		add(rightBusWriter = new com.softsynth.jsyn.BusWriter(context));

		input = new com.softsynth.jsyn.SynthDistributor(this, portNames[1]);
		input.connect(leftGainUnit.inputB);
		input.connect(rightGainUnit.inputA);
		input.setup(0, 0.5, 1);

		leftGainUnit.output.connect(leftOutputUnit.inputA);
		rightGainUnit.output.connect(rightOutputUnit.inputA);
		leftLag.output.connect(leftOutputUnit.inputB);
		rightLag.output.connect(rightOutputUnit.inputB);
		leftLag.halfLife.set(0.1);
		rightLag.halfLife.set(0.1);
		leftLag.input.set(1.0);
		rightLag.input.set(1.0);

		leftOutputUnit.output.connect(leftBusWriter.input);
		rightOutputUnit.output.connect(rightBusWriter.input);

		addPort(leftGain = leftGainUnit.inputA, portNames[0]);
		leftGain.setup(0, 0.5, 1);
		addPort(rightGain = rightGainUnit.inputB, portNames[2]);
		rightGain.setup(0, 0.5, 1);
	}

	public void mute(boolean yes) {
		if (yes) {
			leftLag.input.set(0.0);
			rightLag.input.set(0.0);
			return;
		}
		leftLag.input.set(1.0);
		rightLag.input.set(1.0);
	}

	static final private String[] portNames;

	static {
		// decode the port names from length-prefixed, XOR-masked segments
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\b';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 48;
					break;
				case 4:
					key = 64;
					break;
				case 5:
					key = 52;
					break;
				default:
					key = 69;
					break;
				}
				chars[j] = (char) (chars[j] ^ (80 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		portNames = decoded;
	}

}
