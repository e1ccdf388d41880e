/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.softsynth.shared.time;

/** A point in synthesizer time, in seconds. */
public class TimeStamp
{
	private final double time;

	public TimeStamp(double time)
	{
		this.time = time;
	}

	public double getTime()
	{
		return time;
	}
}
