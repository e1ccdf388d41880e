/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn;

import com.jsyn.engine.AudioDeviceManager;
import com.jsyn.unitgen.UnitGenerator;

/**
 * A synthesizer with a clock: its time runs from start() to stop() at its frame rate.
 */
public interface Synthesizer
{
	public int getFrameRate();

	public AudioDeviceManager getAudioDeviceManager();

	public void add(UnitGenerator unit);

	public void remove(UnitGenerator unit);

	/** Start at the default frame rate on the default output device. */
	public void start();

	public void start(int frameRate, int inputDeviceID, int numInputChannels, int outputDeviceID,
			int numOutputChannels);

	public void stop();

	/** Number of frames since the first start (frozen while stopped). */
	public long getFrameCount();

	/** Seconds since the first start: getFrameCount() / getFrameRate(). */
	public double getCurrentTime();

	/** Sleep until the synthesizer time reaches time (returns at once when it is not running). */
	public void sleepUntil(double time) throws InterruptedException;

	public void sleepFor(double duration) throws InterruptedException;

	/** Fraction of the processor used for synthesis. */
	public double getUsage();
}
