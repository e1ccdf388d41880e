/*
 * Checks MusicJob timing by attaching Recorders as its start, repeat and stop playables and
 * comparing the log with traced times. It also checks the threaded lifecycle: launch runs the job
 * on a thread, finish ends it early while still playing stop, and halt stops it at once. The
 * licence gate is opened before each test and closed after it.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A MusicJob plays its start, repeat and stop playables with its delays; launch, finish and halt. */
public class MusicJobTest
{
	@Before
	public void openGate() throws Exception
	{
		LicenseGate.open();
	}

	@After
	public void closeGate() throws Exception
	{
		LicenseGate.close();
	}

	private MusicJob job(List<String> log, double t0, int repeats)
	{
		MusicJob job = new MusicJob();
		job.addStartPlayable(new LicenseGate.Recorder("start", log, t0));
		job.addRepeatPlayable(new LicenseGate.Recorder("repeat", log, t0));
		job.addStopPlayable(new LicenseGate.Recorder("stop", log, t0));
		job.setRepeats(repeats);
		return job;
	}

	@Test
	public void playsStartRepeatsAndStopWithDelays() throws Exception
	{
		List<String> log = new ArrayList<String>();
		double t0 = JMSL.now();
		MusicJob job = job(log, t0, 3);
		// Start and the first repeat come at 50, after the start delay. The repeats follow at 50,
		// 80 and 110, 0.03 apart, and the last one ends at 140. Stop then waits the 0.04 stop
		// delay and logs at 180, which is also the returned end, t0+0.18.
		job.setStartDelay(0.05);
		job.setRepeatPause(0.03);
		job.setStopDelay(0.04);

		double end = job.play(t0, null);

		assertEquals(Arrays.asList("start@50", "repeat@50", "repeat@80", "repeat@110", "stop@180"), log);
		assertEquals(t0 + 0.18, end, 1e-9);
		assertEquals(3, job.getRepeatCount());
		// play blocks until its end time, with 10 ms of tolerance.
		assertTrue("slept until the stop delay ended", JMSL.now() >= end - 0.01);
	}

	@Test
	public void launchRunsInThreadFinishEndsAndHaltStops() throws Exception
	{
		List<String> log = new ArrayList<String>();
		// A thousand repeats 10 ms apart would take about 10 s. Finishing after 60 ms therefore
		// leaves a count strictly between 0 and 1000, with stop as the last entry.
		MusicJob finishing = job(log, JMSL.now(), 1000);
		finishing.setRepeatPause(0.01);
		Thread t = finishing.launch(JMSL.now());
		assertTrue(finishing.isRunning());
		Thread.sleep(60);
		finishing.finish();
		finishing.waitForDone();
		t.join(2000);
		assertFalse(t.isAlive());
		assertFalse(finishing.isRunning());
		assertTrue(finishing.getRepeatCount() > 0 && finishing.getRepeatCount() < 1000);
		assertTrue(log.get(log.size() - 1).startsWith("stop@"));

		List<String> log2 = new ArrayList<String>();
		MusicJob halted = job(log2, JMSL.now(), 1000);
		// With a 60 s pause, the job is inside its first pause when halted. The thread is already
		// dead right after halt returns, yet stop was still played once.
		halted.setRepeatPause(60.0);
		Thread t2 = halted.launch(JMSL.now());
		Thread.sleep(50);
		halted.halt();
		assertFalse(t2.isAlive());
		assertFalse(halted.isRunning());
		assertEquals(Arrays.asList("start", "repeat", "stop"), labels(log2));
	}

	/**
	 * Keeps only the text before '@', so the comparison does not depend on timing.
	 */
	static List<String> labels(List<String> log)
	{
		List<String> out = new ArrayList<String>();
		for(String s : log)
			out.add(s.substring(0, s.indexOf('@')));
		return out;
	}
}
