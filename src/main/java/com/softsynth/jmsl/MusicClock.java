/*
 * Times from now() run ahead of realTime() by the value given to setAdvance. getNativeRate and
 * timeToNative relate these times to the clock's underlying tick counter.
 */
package com.softsynth.jmsl;

/**
 * The clock JMSL schedules by.
 *
 * @see DefaultMusicClock
 */
public interface MusicClock
{
	/** Real time plus advance. */
	public double now();

	public double realTime();

	public void sleepUntil(double time) throws InterruptedException;

	public void setAdvance(double time);

	public double getAdvance();

	/** Native ticks per second. */
	public double getNativeRate();

	/** Convert a time to native ticks. */
	public long timeToNative(double time);
}
