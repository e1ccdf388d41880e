package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.DefaultMusicClock;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jsyn.Synth;

import java.lang.reflect.Field;

/** What JSynMusicDevice.open() would have set up (it stops at the licence gate): a running engine and JMSL's clock on its ticks. */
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

	/** Puts a value into a class's hidden string table (blank in this tree). */
	static void setHiddenString(Class c, String table, int index, String value) throws Exception
	{
		Field f = c.getDeclaredField(table);
		f.setAccessible(true);
		((String[]) f.get(null))[index] = value;
	}

	static int tick(double time)
	{
		return (int) JMSL.clock.timeToNative(time);
	}
}
