/*
 * Runs as a repeating job that fires once a second and writes a clock to a label in hh:mm:ss form,
 * showing either the time left of the duration or the time elapsed.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVLabel;
import com.softsynth.jmsl.MusicJob;

public class ClockTicker extends MusicJob
{
	private double totalTime;
	private PVLabel display;
	private boolean countDown = true;
		
    public ClockTicker(double duration, PVLabel display)
	{
		totalTime = duration;
		this.display = display;
		setRepeatPause(1.0);
		// The cast truncates, so a duration of 10.5 gives 10 + 1 = 11 repeats.
		setRepeats((int)(duration/1.0) + 1);
	}
	
	String twoDigits(int n)
	{
		// Tens digit then ones digit, so 7 gives "07".
		return String.valueOf(n/10) + (n%10);
	}
	
	String endAt(double time)
	{
		int t = (int) time;
		return(twoDigits(t/3600) + ":" +
				twoDigits((t%3600)/60) + ":" + twoDigits(t%60) );
	}
	
	public void setCountDown(boolean countDownFlag)
	{
		countDown = countDownFlag;
		// Counting up has no natural end, so the repeat limit is raised to the largest int.
		if( countDown == false ) setRepeats( Integer.MAX_VALUE );
	}
	
	public double repeat(double time)
	{
		double elapsedTime = getRepeatCount() * getRepeatPause();
		if( countDown ) display.setText( endAt( totalTime - elapsedTime ) );
		else display.setText( endAt( elapsedTime ) );
		return time;
	}
	
}
