package com.softsynth.jmsl;

/**
 * Is notified each time a MusicJob plays one of its elements.
 *
 * @see MusicJob#addPlayLurker
 */
public interface PlayLurker
{
	/**
	 * @param time the time the element is played
	 * @param job the MusicJob that plays it
	 * @param index the index of the element played
	 */
	public void notifyPlayLurker(double time, MusicJob job, int index);
}
