/*
 * Reads element 0 as duration, 1 as pitch, 2 as amplitude and 3 as hold. For example, time 10,
 * stretch 2 and {0.5, p, a, 0.4} start a note at 10 held for 0.8 and return 11. An instrument that
 * is not NoteOnOff makes the cast throw ClassCastException.
 */
package com.softsynth.jmsl;

/**
 * Interprets an event as a note: {duration, pitch, amplitude, hold}.
 * Turns the note on at time and off after hold, on an Instrument that is NoteOnOff,
 * and returns the time after duration. Both are scaled by the time stretch.
 */
public class NoteInterpreter extends Interpreter
{
	@Override
	public double interpret(double time, double timeStretch, double[] playEvent, Instrument instrument)
	{
		((NoteOnOff)instrument).noteOnFor(time, playEvent[3] * timeStretch, playEvent[1], playEvent[2]);
		return time + (playEvent[0] * timeStretch);
	}
}
