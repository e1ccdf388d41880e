/*
 * Maps pitch numbers to frequencies from a table covering one octave, repeating that table up and
 * down in doubled octaves. A pitch is split into a pitch class, relative to the reference pitch,
 * and an octave index; the class picks a table entry, which is scaled by 2^octave and then
 * stretched by the octave index times getOctaveStretchCents(). The reference frequency is kept
 * equal to table entry 0 by the constructors, setFrequencies and setPitch.
 */
package com.softsynth.jmsl.util;

/**
 * Tuning table expressed as sequence of frequencies that span the
 * first octave above the reference frequency.
 */
public class TuningTable extends Tuning {
	/**
	 * One octave of frequencies; the caller's array is stored as given, not copied, so later
	 * changes to it show here.
	 */
	protected double[] frequencies;
	static double[] defaultFrequencies;

	private static final String[] labels;
	private static final int[] XOR_KEYS = new int[] { 64, 42, 48, 124, 124, 61, 74 };

	// Decode the string table; it is stored in two length-prefixed parts with different keys.
	static {
		String[] strs = new String[10];
		int i_strs = 0;

		String s = "";
		int s_length = s.length();
		int c_pos = -1;
		char c = 27;
		int key = 9;
		boolean lastPart = false;
		while (s_length > 0) {
			char[] chars = s.substring(++c_pos, c_pos + c).toCharArray();
			int hPos = 0;
			do {
				chars[hPos] ^= (key ^ XOR_KEYS[hPos % 7]);
				hPos++;
			} while (hPos < chars.length);
			strs[i_strs++] = new String(chars).intern();
			if ((c_pos += c) < s_length) {
				c = s.charAt(c_pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			s = "";
			s_length = s.length();
			c = '#';
			c_pos = -1;
			key = 1;
			lastPart = true;
		}
		labels = strs;

		defaultFrequencies = new double[] { 274.8, 298.8, 316.6, 330.0, 358.4, 368.2, 421.1, 452.4, 482.6, 533.9 };

	}

	/**
	 * Uses the ten-entry default table, hence ten steps per octave, with 5 cents of stretch per
	 * octave.
	 */
	public TuningTable() {
		this(defaultFrequencies);
		setOctaveStretchCents(5);
	}

	public TuningTable(double[] freqArray) {
		frequencies = freqArray;
		setReferencePitch(50);
		setReferenceFrequency(freqArray[0]);
	}

	public TuningTable(double[] freqArray, double refPitch) {
		this(freqArray);
		setReferencePitch(refPitch);
	}

	/*********************************************
	 * Get number of pitches in an octave.
	 */
	@Override
	public double getStepsPerOctave() {
		return getFrequencies().length;
	}

	public double[] getFrequencies() {
		return frequencies;
	}

	public void setFrequencies(double[] f) {
		frequencies = f;
		setReferenceFrequency(f[0]);
	}

	public void setPitch(int pitchClass, double freq) {
		// The valid range is 0 to length-1 of the current table.
		if ((pitchClass >= getFrequencies().length) || (pitchClass < 0)) {
			throw new ArrayIndexOutOfBoundsException(labels[3] + pitchClass + labels[8]
					+ (getFrequencies().length - 1) + labels[4]);
		}
		frequencies[pitchClass] = freq;
		// Entry 0 is the reference frequency, so changing it must update the reference too.
		if (pitchClass == 0)
			setReferenceFrequency(freq);
	}

	private double octaveScale(double frequency, int octaveIndex) {
		return frequency * Math.pow(2.0, octaveIndex);
	}

	/**
	 * Convert absolute pitch into pitch class.
	 */
	public int getPitchClass(int absPitch) {
		// Java's % can be negative, hence the loop: with 9 steps and reference pitch 50 (class 5),
		// pitch 3 gives (3-5)%9 = -2, then 7.
		int pitchClass = (absPitch - referencePitchClass()) % frequencies.length;
		while (pitchClass < 0)
			pitchClass += getStepsPerOctave();
		return (pitchClass);
	}

	private int referencePitchClass() {
		return (int) (getReferencePitch() % getStepsPerOctave());
	}

	@Override
	public double getFrequency(double pitch, int octaveOffset) {
		return getFrequency(pitch + octaveOffset * getStepsPerOctave());
	}

	/**
	 * Stretch one frequency using getOctaveStretchCents().
	 */
	@Override
	public double stretch(double pitch, double freq) {
		int octaveIndex = octaveIndex(pitch);
		return freqPlusCents(freq, octaveIndex * getOctaveStretchCents());
	}

	@Override
	public double getFrequency(double pitch) {
		int octaveIndex = octaveIndex(pitch);
		int pitchClass = getPitchClass((int) pitch);
		// With the 9-entry table in main, pitch 59 has class 0 and octave 1, giving 100*2 = 200
		// before stretching.
		double freq = octaveScale(frequencies[pitchClass], octaveIndex);
		return stretch(pitch, freq);
	}

	private int octaveIndex(double pitch) {
		// Integer division truncates toward zero, so pitch 49 would give octave 0; shifting it
		// down one octave first gives (40-50)/9 = -1. Pitch 41, class 0, needs no shift.
		if ((pitch < getReferencePitch()) && (getPitchClass((int) pitch) != 0))
			pitch -= getStepsPerOctave();
		return (int) ((pitch - getReferencePitch()) / getStepsPerOctave());
	}

	@Override
	public String toString() {
		String s = labels[9];
		for (int i = 0; i < frequencies.length; i++) {
			s += frequencies[i] + " ";
		}
		return s;
	}

	/******************************************/
	public static void main(String args[]) {
		double[] ff = { 100.0, 110.0, 120.0, 130.0, 140.0, 150.0, 160.0, 170.0, 180.0 };
		TuningTable jms = new TuningTable(ff, 50.0);
		System.out.println(labels[7] + jms.getStepsPerOctave());
		// Prints pitch class, octave index and frequency for pitches 0 to 79.
		for (int i = 0; i < 80; i++) {
			int pitch = i;
			System.out.println(labels[5] + pitch + labels[1] + (int) (pitch / jms.getStepsPerOctave()) + labels[0]
					+ jms.octaveIndex(pitch) + labels[6] + jms.getFrequency(pitch) + labels[2] + jms.getPitchClass(pitch));
		}
	}
}
