/*
 * Checks JMSL's static state without a licence. The clock, scheduler and output are set.
 * sleepUntil waits to within a millisecond of its target. A preference reads back what was set,
 * and doubleToString keeps the exponent. No gate is opened here, so the licence type stays null
 * and the gated calls end in NullPointerException, which the test expects.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import org.junit.Test;

/** JMSL's static initializer completes, and the licence gate stays shut without a licence. */
public class JMSLTest
{
	@Test
	public void staticInitializerSetsUpClockSchedulerAndOutput() throws Exception
	{
		assertNotNull(JMSL.clock);
		assertNotNull(JMSL.scheduler);
		assertNotNull(JMSL.out);
		double t = JMSL.now();
		JMSL.sleepUntil(t + 0.02);
		assertTrue(JMSL.now() >= t + 0.019);
		JMSL.setPreference("core.test", "1", false);
		assertEquals("1", JMSL.getPreference("core.test"));
	}

	@Test
	public void doubleToStringKeepsTheExponent()
	{
		// 1.2345678E10 at 3 places gives 1.234E10, not 1.235E10: the mantissa is cut, not rounded.
		assertEquals("1.234E10", JMSL.doubleToString(1.2345678E10, 3));
		assertEquals("2.5", JMSL.doubleToString(2.5, 3));
	}

	@Test
	public void licenceGateThrowsWithoutLicence()
	{
		assertNull(JMSL.getLicenseType());
		try
		{
			new MusicJob().play(JMSL.now(), null);
			fail("MusicJob.play passed the licence gate");
		}
		catch(NullPointerException expected)
		{
		}
		catch(InterruptedException e)
		{
			fail(e.toString());
		}
		try
		{
			JMSL.licenseSupportsMidi();
			fail("licenseSupportsMidi answered");
		}
		catch(NullPointerException expected)
		{
		}
	}
}
