/*
 * Plays ParallelCollection, SequentialCollection and QueueCollection whose children are MusicJobs
 * with a LicenseGate.Recorder as their repeat playable. Each test then compares the logged
 * "name@ms" entries and the returned end time with values traced from the repeats and pauses. The
 * gate is opened before each test and closed after it. The log and t0 are fresh per test, so every
 * entry counts milliseconds from that test's own start.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ParallelCollection, SequentialCollection and QueueCollection play their children. */
public class CollectionsTest
{
	private List<String> log;
	private double t0;

	@Before
	public void openGate() throws Exception
	{
		LicenseGate.open();
		log = new ArrayList<String>();
		// Children are played at t0, so the first entry of each child reads @0.
		t0 = JMSL.now();
	}

	@After
	public void closeGate() throws Exception
	{
		LicenseGate.close();
	}

	/** A job whose every repeat logs "name@time" and lasts pause seconds. */
	private MusicJob child(String name, int repeats, double pause)
	{
		MusicJob job = new MusicJob();
		job.addRepeatPlayable(new LicenseGate.Recorder(name, log, t0));
		job.setRepeats(repeats);
		job.setRepeatPause(pause);
		return job;
	}

	@Test
	public void parallelPlaysChildrenTogetherAndEndsWithTheLast() throws Exception
	{
		// Child a logs at 0 and 50 and ends at 0.10. Child b logs at 0 and ends at 0.02. The
		// collection ends with the later child, at t0+0.10. Which child logs first at 0 can vary,
		// so only membership is checked.
		ParallelCollection par = new ParallelCollection(child("a", 2, 0.05), child("b", 1, 0.02));
		double end = par.play(t0, null);
		assertEquals(t0 + 0.10, end, 1e-9);
		assertEquals(3, log.size());
		assertTrue(log.containsAll(Arrays.asList("a@0", "b@0", "a@50")));
	}

	@Test
	public void haltedParallelAndPlayerStopAtOnceWhileTheFlagIsSet() throws Exception
	{
		// The static flag is saved and restored in finally, so later tests see the value they
		// started with.
		boolean flag = ParallelCollection.isFlag();
		ParallelCollection.setFlag(true);
		try
		{
			// This child starts no thread and claims to finish at t0+10. A halted collection that
			// waited for it would therefore return t0+10, not t0.
			MusicJob late = new MusicJob()
			{
				@Override
				public Thread launch(double time, Composable parent)
				{
					return null;
				}

				@Override
				public double waitForDone()
				{
					return t0 + 10.0;
				}
			};
			ParallelCollection par = new ParallelCollection(late);
			par.halt();
			assertEquals(t0, par.internalRepeat(t0), 0);
			// A Player with a one-element shape and the halted collection as parent. Once halted,
			// its internalRepeat also returns the time it was given.
			Player p = new Player();
			MusicShape s = new MusicShape(4);
			s.add(0.05, 60, 100, 0.05);
			p.add(s);
			p.setParent(par);
			p.halt();
			assertEquals(t0, p.internalRepeat(t0), 0);
		}
		finally
		{
			ParallelCollection.setFlag(flag);
		}
	}

	@Test
	public void sequentialPlaysChildrenOneAfterAnother() throws Exception
	{
		// In the first repeat, a logs at 0 and 20 and ends at 40, and b logs at 40 and ends at 70.
		// The second repeat starts at 70 and gives 70, 90 and 110, ending at 140, which is
		// t0+0.14.
		SequentialCollection seq = new SequentialCollection(child("a", 2, 0.02), child("b", 1, 0.03));
		seq.setRepeats(2);
		double end = seq.play(t0, null);
		assertEquals(Arrays.asList("a@0", "a@20", "b@40", "a@70", "a@90", "b@110"), log);
		assertEquals(t0 + 0.14, end, 1e-9);
	}

	@Test
	public void sequentialWithBehaviorPlaysOneChosenChildPerRepeat() throws Exception
	{
		SequentialCollection seq = new SequentialCollection(child("a", 1, 0.01), child("b", 1, 0.01));
		// With a behavior, each repeat plays one chosen child, so 4 repeats give 4 entries. The
		// choice is random, so which names appear is not checked.
		seq.setBehavior(new UniformRandomBehavior());
		seq.setRepeats(4);
		seq.play(t0, null);
		assertEquals(4, log.size());
	}

	@Test
	public void queuePlaysFirstQueuedAndKeepsTheLast() throws Exception
	{
		// The first repeat plays a at 0 and takes it off the queue. The next two repeats play b at
		// 10 and 20. Because b is the last element, it stays, leaving a size of 1.
		MusicJob a = child("a", 1, 0.01);
		QueueCollection queue = new QueueCollection(a, child("b", 1, 0.01));
		queue.setRepeats(3);
		queue.play(t0, null);
		assertEquals(Arrays.asList("a@0", "b@10", "b@20"), log);
		assertEquals(1, queue.size());
	}
}
