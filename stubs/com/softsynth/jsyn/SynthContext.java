/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/**
 * An engine: a clock counting frames and ticks since it was started at its frame rate,
 * and the list of units started in it.
 */
public class SynthContext {
	/** Frames computed per tick. */
	public static final int FRAMES_PER_TICK = 64;
	private double frameRate = 44100.0;
	private int flags;
	private boolean running;
	private long startNanos;
	private final Vector units = new Vector();

	public SynthContext() {
	}

	/** Prepares the context; nothing to load for the stand-in. */
	public void initialize() {
	}

	/** Stops the engine and forgets its units. */
	public void terminate() {
		stopEngine();
		units.removeAllElements();
	}

	public void startEngine(int flags) {
		startEngine(flags, frameRate);
	}

	public synchronized void startEngine(int flags, double frameRate) {
		this.flags = flags;
		this.frameRate = frameRate;
		startNanos = System.nanoTime();
		running = true;
	}

	public synchronized void stopEngine() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public int getFlags() {
		return flags;
	}

	public double getFrameRate() {
		return frameRate;
	}

	public double getTickRate() {
		return frameRate / FRAMES_PER_TICK;
	}

	public int getFramesPerTick() {
		return FRAMES_PER_TICK;
	}

	/** Frames since the engine started, 0 when it is not running. */
	public synchronized long getFrameCount() {
		if (!running) {
			return 0;
		}
		return (long) ((System.nanoTime() - startNanos) * frameRate / 1.0e9);
	}

	public int getTickCount() {
		return (int) (getFrameCount() / FRAMES_PER_TICK);
	}

	/** Seconds since the engine started. */
	public double getTime() {
		return getFrameCount() / frameRate;
	}

	/** Fraction of the processor used for synthesis: none is computed here. */
	public double getUsage() {
		return 0.0;
	}

	public void sleepUntilTick(int tick) throws InterruptedException {
		while (running && getTickCount() < tick) {
			long millis = (long) ((tick - getTickCount()) * 1000.0 / getTickRate());
			Thread.sleep(Math.max(1, millis));
		}
	}

	public void sleepForTicks(int ticks) throws InterruptedException {
		sleepUntilTick(getTickCount() + ticks);
	}

	void addUnit(SynthUnit unit) {
		if (!units.contains(unit)) {
			units.addElement(unit);
		}
	}

	void removeUnit(SynthUnit unit) {
		units.removeElement(unit);
	}

	/** Units started and not stopped or deleted. */
	public Vector getUnits() {
		return units;
	}
}
