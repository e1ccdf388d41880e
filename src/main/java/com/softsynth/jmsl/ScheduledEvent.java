/*
 * Pairs a play time with the action that play() performs.
 */
package com.softsynth.jmsl;

/**
 * An event posted to an EventScheduler and played at its play time.
 */
public interface ScheduledEvent
{
	public double getPlayTime();

	public void play();
}
