package com.softsynth.jmsl;

/**
 * Something that can be played at a given time by a parent Composable,
 * e.g. as a start, repeat or stop playable of a MusicJob.
 *
 * @see MusicJob#addRepeatPlayable
 */
public interface Playable
{
	/**
	 * Play at the given time.
	 * @return the time when playing is done, which may be later than time
	 */
	public double play(double time, Composable parent) throws InterruptedException;
}
