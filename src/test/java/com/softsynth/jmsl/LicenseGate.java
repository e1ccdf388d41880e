/*
 * Test helper that writes JMSL's private static licenseType by reflection: "test" to open the gate
 * and null to close it. It also holds Recorder, a Playable that logs when it is played. Tests call
 * open in @Before and close in @After, so the null state that JMSLTest expects returns even after
 * a failing test.
 */
package com.softsynth.jmsl;

import java.lang.reflect.Field;

/**
 * Test support: puts JMSL's private licence state where a loaded licence would
 * have put it, so that jobs behind the licence gate can be driven by tests.
 * JMSL.isLiveLiteButNotLiveEnvironment() compares getLicenseType() with a type
 * name; with a licence type set (any type that is not the live-lite one) it
 * answers false instead of throwing, and JMSL.isLicensed() stays true.
 */
final class LicenseGate
{
	private LicenseGate()
	{
	}

	static void open() throws Exception
	{
		setLicenseType("test");
	}

	/** Back to the state JMSL's static initializer left. */
	static void close() throws Exception
	{
		setLicenseType(null);
	}

	private static void setLicenseType(String type) throws Exception
	{
		// The field is static, so it is set with a null target. setAccessible is needed because
		// the field is private. If the field is renamed, NoSuchFieldException fails the setup of
		// every gated test.
		Field f = JMSL.class.getDeclaredField("licenseType");
		f.setAccessible(true);
		f.set(null, type);
	}

	/** A Playable that records "label@time" (time relative to t0, in ms) to a log. */
	static class Recorder implements Playable
	{
		final String label;
		final java.util.List<String> log;
		final double t0;

		Recorder(String label, java.util.List<String> log, double t0)
		{
			this.label = label;
			this.log = log;
			this.t0 = t0;
		}

		@Override
		public double play(double time, Composable parent)
		{
			// The log is locked so that children played from different threads can append to the
			// shared list.
			synchronized(log)
			{
				// A call at t0+0.05 logs "label@50". Returning the time unchanged means the
				// recorder itself takes no time.
				log.add(label + "@" + Math.round((time - t0) * 1000));
			}
			return time;
		}
	}
}
