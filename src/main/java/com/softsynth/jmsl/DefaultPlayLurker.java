/*
 * Reports each played element on JMSL.out as the job's name, the element index and the formatted
 * time.
 */
package com.softsynth.jmsl;

/**
 * A PlayLurker that prints which element of which MusicJob is played, and when.
 */
public class DefaultPlayLurker implements PlayLurker
{
	@Override
	public void notifyPlayLurker(double time, MusicJob job, int index)
	{
		JMSL.out.println(job.getName() + " " + index + " " + JMSL.doubleToString(time, 3));
	}
}
