/*
 * Plays a triangle-wave note whose pitch steps between two values. A square wave is added to the
 * base frequency, and the square wave's rate is 1.0 divided by the hold input. An envelope player
 * drives the triangle's amplitude. setStage starts the note with the envelope's attack at stage 0
 * and queues its release at stage 1. Port names come from the labels array, which the static block
 * fills before any instance is built.
 */
package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.DivideUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SquareOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.TriangleOscillator;

public class SynthNoteWithHoldPort extends SynthNote {
	/**
	 * Divisor of 1.0 that sets the frequency of the square wave modulating
	 * the pitch; larger values hold each pitch step longer.
	 */
	public SynthInput hold;
	/**
	 * Amplitude of the square wave that is added to the base frequency,
	 * shifting the pitch up and down.
	 */
	public SynthInput freqModDespth;
	TriangleOscillator triangleOscillator;
	DivideUnit divider;
	SquareOscillator squareOscillator;
	AddUnit adder;
	SynthEnvelope envelope;
	EnvelopePlayer envelopePlayer;

	public SynthNoteWithHoldPort() {
		this(Synth.getSharedContext());
	}
	
	public SynthNoteWithHoldPort(SynthContext context) {
		super(context);

		add(triangleOscillator = new TriangleOscillator(context));
		 
		add(divider = new DivideUnit(context));
		
		add(squareOscillator = new SquareOscillator(context));
		
		add(adder = new AddUnit(context));
		
		// Envelope frames are (duration in seconds, level) pairs: rise to 1.0 over 0.1 s, ease to
		// about 0.987, then fall to 0.0.
		double[] data = {
				0.1,  1.0,
				0.48081494057724960, 0.98712446351931330,
				0.12341796814242878, 0.0      };

		envelope = new SynthEnvelope( context, data );
		// Frame 2 is looped as the sustain, and the -1 indices leave no release loop.
		envelope.setSustainLoop(2, 2);
		envelope.setReleaseLoop(-1, -1);
		
		add(envelopePlayer = new EnvelopePlayer(context));

		// The base frequency enters adder input A, while input B carries the square wave, so their
		// sum becomes the triangle's frequency.
		addPort(frequency = adder.inputA, labels[2]);
		frequency.setup( 0.0, 440.00126386630535, 3000.0);
		addPort(amplitude = envelopePlayer.amplitude, labels[0]);
		amplitude.setup( 0.0, 0.5, 1.0);
		addPort(output = triangleOscillator.output, labels[1]);
		addPort(hold = divider.inputB, labels[4]);
		hold.setup( 0.0, 1.0, 16.0);
		
		triangleOscillator.phase.set(0, 0.9807724952697754);
		divider.inputA.set(0, 1.0);
		// Example: hold 2 gives a square frequency of 1.0/2 = 0.5 Hz; with freqModDespth 50 and
		// frequency 440, the triangle alternates between about 390 and 490 Hz, each step lasting
		// one second.
		divider.output.connect( squareOscillator.frequency );
		squareOscillator.phase.set(0, 0.8100660443305969);
		squareOscillator.output.connect( adder.inputB );
		adder.output.connect( triangleOscillator.frequency );
		envelopePlayer.rate.set(0, 1.0);
		envelopePlayer.output.connect( triangleOscillator.amplitude );
		addPort(freqModDespth = squareOscillator.amplitude, labels[3]);
		freqModDespth.setup( 0.0, 50.0, 200.0);
	}

	@Override
	public void setStage(int tick, int stage) {
		
		switch(stage) {
			case 0:
				// Clearing first drops frames still queued from an earlier note, so the new attack
				// begins at tick.
				envelopePlayer.envelopePort.clear(tick);
				envelopePlayer.envelopePort.queueOn(tick, envelope);
				start(tick);
				return;
			case 1:
				// The true flag lets the release end the note by stopping the circuit.
				envelopePlayer.envelopePort.queueOff(tick, envelope, true);
				return;
			default:
				return;
		}
	}

	private static final String[] labels;

	static {
		String[] decoded = new String[5];
		int count = unpack("", '\t', 20, decoded, 0);
		unpack("", '\f', 110, decoded, count);
		labels = decoded;
	}

	/**
	 * Decodes the length-prefixed chunks of packed into out, starting at
	 * index count, and returns the next free index.
	 */
	private static int unpack(String packed, int length, int key, String[] out, int count) {
		// The chars of each chunk are XORed with key combined with mask(index). The char after a
		// chunk gives the next chunk's length, so only the first length comes in as an argument.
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

	/**
	 * Cycles through seven values as index advances, repeating every seventh char.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 127;
			case 1:
				return 122;
			case 2:
				return 28;
			case 3:
				return 72;
			case 4:
				return 77;
			case 5:
				return 84;
			default:
				return 89;
		}
	}
}
