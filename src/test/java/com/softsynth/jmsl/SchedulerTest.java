/*
 * Posts six events out of time order to EventScheduler and NewEventScheduler. After 300 ms it
 * checks that each event fired once and that they fired in ascending time. Event appends its own
 * due time to a shared list when played, so the list order is the firing order.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** EventScheduler and NewEventScheduler fire posted events once each, in time order. */
public class SchedulerTest
{
	/** Offsets (seconds from now) posted out of order. */
	private static final double[] OFFSETS = { 0.08, 0.02, 0.06, 0.04, 0.10, 0.05 };

	static class Event implements ScheduledEvent
	{
		final double time;
		final List<Double> fired;

		Event(double time, List<Double> fired)
		{
			this.time = time;
			this.fired = fired;
		}

		@Override
		public double getPlayTime()
		{
			return time;
		}

		@Override
		public void play()
		{
			// The scheduler's thread appends while the test thread later reads.
			synchronized(fired)
			{
				fired.add(time);
			}
		}
	}

	private static void assertFiredInOrder(List<Double> fired, double t0)
	{
		assertEquals(OFFSETS.length, fired.size());
		for(int i = 1; i < fired.size(); i++)
			assertTrue("fired out of order: " + fired, fired.get(i - 1) <= fired.get(i));
		// The latest offset is 0.10, so at least that much real time must have passed; the 300 ms
		// sleep leaves margin.
		assertTrue(JMSL.realTime() >= t0 + 0.10);
	}

	@Test
	public void eventSchedulerFiresInTimeOrder() throws Exception
	{
		List<Double> fired = new ArrayList<Double>();
		EventScheduler s = new EventScheduler();
		s.start();
		// t0 is read from the same real-time clock the scheduler fires by, after start.
		double t0 = JMSL.realTime();
		for(double dt : OFFSETS)
			s.post(new Event(t0 + dt, fired));
		Thread.sleep(300);
		s.stop();
		assertFiredInOrder(fired, t0);
	}

	@Test
	public void newEventSchedulerFiresInTimeOrder() throws Exception
	{
		List<Double> fired = new ArrayList<Double>();
		NewEventScheduler s = new NewEventScheduler();
		s.start();
		double t0 = JMSL.realTime();
		for(double dt : OFFSETS)
			s.post(new Event(t0 + dt, fired));
		Thread.sleep(300);
		s.stop();
		assertFiredInOrder(fired, t0);
	}
}
