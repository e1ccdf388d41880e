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
	private static final int FRAMES_PER_TICK = 64;
	private double frameRate = 44100.0;
	private boolean running;
	private long startNanos;
	private final Vector units = new Vector();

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

	/** Starts the clock; the flags choose audio input and output, which the stand-in does not have. */
	public synchronized void startEngine(int flags, double frameRate) {
		this.frameRate = frameRate;
		startNanos = System.nanoTime();
		running = true;
	}

	public synchronized void stopEngine() {
		running = false;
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

	/** Ticks since the engine started, 0 when it is not running. */
	public synchronized int getTickCount() {
		if (!running) {
			return 0;
		}
		// Ticks here come from elapsed wall-clock time, unlike JSyn, where they count frames the
		// engine has computed; at 44100 frames per second and 64 frames per tick, one second gives
		// 689 ticks.
		return (int) ((System.nanoTime() - startNanos) * getTickRate() / 1.0e9);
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

	void addUnit(SynthUnit unit) {
		if (!units.contains(unit)) {
			units.addElement(unit);
		}
	}

	void removeUnit(SynthUnit unit) {
		units.removeElement(unit);
	}
}
