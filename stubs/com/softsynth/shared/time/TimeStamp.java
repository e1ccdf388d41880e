/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.softsynth.shared.time;

/** A point in synthesizer time, in seconds. */
public class TimeStamp implements Comparable<TimeStamp>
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

	@Override
	public int compareTo(TimeStamp other)
	{
		return Double.compare(time, other.time);
	}

	@Override
	public String toString()
	{
		return "TimeStamp " + time;
	}
}
