/*
 * Maps the values a MusicJob plays to new values, with the job at hand.
 */
package com.softsynth.jmsl;

/**
 * Translates the data a MusicJob plays, e.g. before it goes to an Instrument.
 *
 * @see MusicJob#setDataTranslator
 */
public interface DataTranslator
{
	public double[] translate(MusicJob job, double[] values);
}
