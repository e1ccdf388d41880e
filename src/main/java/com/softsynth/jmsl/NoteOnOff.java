package com.softsynth.jmsl;

/**
 * An Instrument that plays notes by pitch and amplitude.
 *
 * @see NoteInterpreter
 */
public interface NoteOnOff
{
	/** Turn a note on at time and off after duration. */
	public double noteOnFor(double time, double duration, double pitch, double amplitude);
}
