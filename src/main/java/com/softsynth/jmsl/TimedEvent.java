/*
 * Each time it is played, passes its own play time to the scheduler's recordTime, so a test can
 * compare the recorded times with the times it posted.
 */
package com.softsynth.jmsl;

/**
 * An event that records the time it is played in its EventScheduler.
 * Used by the EventScheduler tests.
 */
class TimedEvent implements ScheduledEvent
{
	final EventScheduler scheduler;
	double playTime;

	public TimedEvent(EventScheduler scheduler, double playTime)
	{
		this.scheduler = scheduler;
		this.playTime = playTime;
	}

	@Override
	public double getPlayTime()
	{
		return playTime;
	}

	@Override
	public void play()
	{
		scheduler.recordTime(playTime);
	}
}
