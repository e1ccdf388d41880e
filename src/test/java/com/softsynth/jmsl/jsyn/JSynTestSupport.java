/*
 * Starts the JSyn engine and swaps JMSL's global clock for one that counts engine ticks, so JMSL
 * times convert to engine ticks.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.DefaultMusicClock;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jsyn.Synth;

/** What JSynMusicDevice.open() would have set up (it stops at the licence gate): a running engine and JMSL.clock on its ticks. */
class JSynTestSupport
{
	static void openEngine()
	{
		Synth.startEngine(0);
		JMSL.clock = new DefaultMusicClock() {
			public long getNativeTicks()
			{
				return Synth.getTickCount();
			}

			public double getNativeRate()
			{
				return Synth.getTickRate();
			}
		};
	}

	static int tick(double time)
	{
		// The cast truncates, and the result counts engine ticks only after openEngine() has
		// installed the tick clock.
		return (int) JMSL.clock.timeToNative(time);
	}
}
