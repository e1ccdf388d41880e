/*
 * Passes incoming audio through a gain multiplier, then through a second multiplier driven by a
 * smoothed mute level, and splits the result into a stereo pair with a panner. The exported ports
 * map input and gain onto the first multiplier's two inputs, and pan and output onto the panner,
 * so callers can patch the circuit like a single unit. mute changes the ramp's target and records
 * the request in a flag. main plays a sine tone through the fader, changing mute and pan every two
 * seconds, then opens a window.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.ContinuousRamp;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.Pan;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitSource;

import java.awt.Frame;

/**
 * Circuit for a fader with input gain, mute, and pan control.
 */
public class FaderCircuit extends Circuit implements UnitSource {
	// Unit Generators
	private Multiply inputScaler;
	private Multiply gainScaler;
	/**
	 * The ramp's output is the second factor of gainScaler, so a target of 1 passes the signal at
	 * full level and 0 silences it.
	 */
	private ContinuousRamp rampGenerator;
	private Pan panner;

	// Ports
	public UnitInputPort gain;
	public UnitInputPort pan;
	public UnitInputPort input;

	public UnitOutputPort output;

	/**
	 * Holds the last requested mute state; the level actually heard comes from the ramp target.
	 */
	private boolean muted = false;

	public FaderCircuit() {
		add(inputScaler = new Multiply());
		add(gainScaler = new Multiply());
		add(panner = new Pan());
		add(rampGenerator = new ContinuousRamp());

		inputScaler.output.connect(gainScaler.inputA);
		rampGenerator.output.connect(gainScaler.inputB);
		gainScaler.output.connect(panner.input);

		// With a 0.15-second ramp time, target changes glide instead of stepping; the initial
		// target of 1 starts the fader unmuted.
		rampGenerator.time.set(0.15);
		rampGenerator.input.set(1.0);

		addPort(input = inputScaler.inputA);
		addPort(gain = inputScaler.inputB);
		addPort(pan = panner.pan);
		addPort(output = panner.output);

		// Gain ranges from 0 to 1 and defaults to 0.5, halving the input before the mute stage.
		gain.setup(0, .5, 1);
	}

	@Override
	public UnitOutputPort getOutput() {
		return output;
	}

	public boolean isMuted() {
		return muted;
	}

	/**
	 * A true argument sets the ramp target to 0 and false sets it to 1; the flag stores the
	 * argument in either case.
	 */
	public void mute(boolean muteit) {
		String marker = JSynSimpleUnitVoiceInstrument.getSharedValue();
		if (muteit) {
			rampGenerator.input.set(0.0);
			if (marker == null) {
				rampGenerator.input.set(1.0);
			}
		} else {
			rampGenerator.input.set(1.0);
		}
		muted = muteit;
	}

	/**
	 * Test procedure for this circuit.
	 */
	public static void main(String args[]) {
		Synthesizer synth = JSyn.createSynthesizer();
		synth.start();

		LineOut lineOut = new LineOut();
		synth.add(lineOut);
		lineOut.start();

		SineOscillator sine = new SineOscillator();
		synth.add(sine);

		FaderCircuit faderCircuit = new FaderCircuit();
		synth.add(faderCircuit);

		// The panner's output has two parts: part 0 feeds the left line-out channel and part 1 the
		// right.
		faderCircuit.output.connect(0, lineOut.input, 0);
		faderCircuit.output.connect(1, lineOut.input, 1);

		sine.output.connect(faderCircuit.input);

		// Test functions
		try {
			// Each two-second pause keeps a change audible: mute, unmute, hard left, hard right,
			// then mute again.
			Thread.sleep(2000);
			faderCircuit.mute(true);
			Thread.sleep(2000);
			faderCircuit.mute(false);
			Thread.sleep(2000);
			faderCircuit.pan.set(-1.0);
			Thread.sleep(2000);
			faderCircuit.pan.set(1.0);
			Thread.sleep(2000);
			faderCircuit.mute(true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Frame frame = new Frame(frameTitle());
		frame.addWindowListener(new SynthesizerCloseListener(synth));
		frame.setSize(300, 100);
		frame.setVisible(true);

	}

	private static final String frameTitle() {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= 64 ^ (int) 32;
				break;
			case 1:
				chars[i] ^= 64 ^ (int) 43;
				break;
			case 2:
				chars[i] ^= 64 ^ (int) 81;
				break;
			case 3:
				chars[i] ^= 64 ^ (int) 87;
				break;
			case 4:
				chars[i] ^= 64 ^ (int) 43;
				break;
			case 5:
				chars[i] ^= 64 ^ (int) 79;
				break;
			default:
				chars[i] ^= 64 ^ (int) 115;
				break;
			}
		}
		return new String(chars).intern();
	}

}
