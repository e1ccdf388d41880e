/*
 * Holds the reference pitch, reference frequency and octave stretch that subclasses use when they
 * turn a pitch into Hertz. The frequency mapping and the steps per octave are left to the
 * subclasses. stretch() works on a frequency that has already been computed. It counts how many
 * octaves the pitch lies from the reference pitch, using getStepsPerOctave(), and passes that many
 * times the stretch cents to freqPlusCents().
 */
package com.softsynth.jmsl.util;

/**
 * Base class for tunings, which map a pitch to a frequency in Hertz.
 * The reference pitch sounds at the reference frequency; the octave ratio is the
 * frequency ratio of one octave, and the octave stretch adds cents to every octave.
 * @see TuningET
 * @see TuningTable
 */
public abstract class Tuning
{
	private double referencePitch;
	private double referenceFrequency;
	private double octaveRatio = 2.0;
	/**
	 * Zero by default, so stretch() returns freq unchanged until a stretch is set.
	 */
	private int octaveStretchCents;

	/**
	 * Return frequency in hertz given pitch.
	 */
	public abstract double getFrequency(double pitch);

	/**
	 * Return frequency in hertz given pitch and an integer offset in octaves.
	 */
	public abstract double getFrequency(double pitch, int pitchOffset);

	/** @return number of pitches in an octave */
	public abstract double getStepsPerOctave();

	/**
	 * Stretch one frequency by getOctaveStretchCents() for every octave that pitch lies
	 * above the reference pitch (and shrink it likewise below).
	 */
	public double stretch(double pitch, double freq)
	{
		// Fractional octaves count: with 12 steps per octave, reference pitch 69 and pitch 75,
		// octaves is 0.5, so a stretch of 10 cents adds 5 cents.
		double octaves = (pitch - getReferencePitch()) / getStepsPerOctave();
		return freqPlusCents(freq, octaves * getOctaveStretchCents());
	}

	/** @return freq raised by the given number of cents */
	public double freqPlusCents(double freq, double cents)
	{
		// 1200 cents make a factor of 2: 1200 doubles freq, -1200 halves it and 0 leaves it
		// unchanged.
		return freq * Math.pow(2.0, cents / 1200.0);
	}

	public double getReferencePitch()
	{
		return referencePitch;
	}

	/** Set the pitch that sounds at the reference frequency. */
	public void setReferencePitch(double referencePitch)
	{
		this.referencePitch = referencePitch;
	}

	public double getReferenceFrequency()
	{
		return referenceFrequency;
	}

	/** Set the frequency in Hertz of the reference pitch. */
	public void setReferenceFrequency(double referenceFrequency)
	{
		this.referenceFrequency = referenceFrequency;
	}

	/** @return frequency ratio of one octave, 2.0 */
	public double getOctaveRatio()
	{
		return octaveRatio;
	}

	public int getOctaveStretchCents()
	{
		return octaveStretchCents;
	}

	/** Set how many cents each octave is stretched by. */
	public void setOctaveStretchCents(int octaveStretchCents)
	{
		this.octaveStretchCents = octaveStretchCents;
	}
}
