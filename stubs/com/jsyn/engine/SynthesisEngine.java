/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.engine;

import com.jsyn.Synthesizer;
import com.jsyn.unitgen.UnitGenerator;

import java.util.ArrayList;
import java.util.List;

/** The synthesizer: counts frames in real time while it runs and holds the units added to it (they compute nothing). */
public class SynthesisEngine implements Synthesizer
{
	private int frameRate = 44100;
	private final AudioDeviceManager audioDeviceManager = new AudioDeviceManager();
	private final List<UnitGenerator> units = new ArrayList<UnitGenerator>();
	private boolean running = false;
	private long startNanos;
	private long framesBeforeStart = 0;

	@Override
	public int getFrameRate()
	{
		return frameRate;
	}

	@Override
	public AudioDeviceManager getAudioDeviceManager()
	{
		return audioDeviceManager;
	}

	@Override
	public synchronized void add(UnitGenerator unit)
	{
		if (!units.contains(unit))
		{
			units.add(unit);
		}
	}

	@Override
	public synchronized void remove(UnitGenerator unit)
	{
		units.remove(unit);
	}

	@Override
	public void start()
	{
		start(frameRate, -1, 0, audioDeviceManager.getDefaultOutputDeviceID(), 2);
	}

	@Override
	public synchronized void start(int frameRate, int inputDeviceID, int numInputChannels, int outputDeviceID,
			int numOutputChannels)
	{
		if (running)
		{
			return;
		}
		if (frameRate > 0 && frameRate != this.frameRate)
		{
			// keep the time reached so far when the rate changes
			framesBeforeStart = Math.round(framesBeforeStart * (double) frameRate / this.frameRate);
			this.frameRate = frameRate;
		}
		startNanos = System.nanoTime();
		running = true;
	}

	@Override
	public synchronized void stop()
	{
		if (running)
		{
			framesBeforeStart = getFrameCount();
			running = false;
		}
	}

	private synchronized boolean isRunning()
	{
		return running;
	}

	@Override
	public synchronized long getFrameCount()
	{
		if (!running)
		{
			return framesBeforeStart;
		}
		// Frames come from wall-clock time, not from audio computed as in JSyn: 0.5 s running at
		// 44100 adds 22050 frames.
		return framesBeforeStart + (long) ((System.nanoTime() - startNanos) * (double) frameRate / 1.0e9);
	}

	@Override
	public double getCurrentTime()
	{
		return getFrameCount() / (double) frameRate;
	}

	@Override
	public void sleepUntil(double time) throws InterruptedException
	{
		double now;
		while (isRunning() && (now = getCurrentTime()) < time)
		{
			long nanos = (long) ((time - now) * 1.0e9);
			Thread.sleep(nanos / 1000000, (int) (nanos % 1000000));
		}
	}

	@Override
	public void sleepFor(double duration) throws InterruptedException
	{
		sleepUntil(getCurrentTime() + duration);
	}

	/** Nothing is computed, so no processor time is used. */
	@Override
	public double getUsage()
	{
		return 0.0;
	}
}
