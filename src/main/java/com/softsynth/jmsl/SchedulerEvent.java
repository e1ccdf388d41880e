package com.softsynth.jmsl;

/**
 * SchedulerEvent is used internally for scheduling events. You shouldn't need
 * to use it directly.
 */

class SchedulerEvent implements ScheduledEvent {
	final NewEventScheduler scheduler;
	double playTime;

	public SchedulerEvent(NewEventScheduler scheduler, double playTime) {
		this.scheduler = scheduler;
		this.playTime = playTime;
	}

	@Override
	public double getPlayTime() {
		return playTime;
	}

	@Override
	public void play() {
		scheduler.recordPlay(playTime);
	}

}
