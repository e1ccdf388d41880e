/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Static access to the shared engine context. */
public class Synth {
	/** Version number of this stand-in. */
	public static final int VERSION = 142;
	private static final SynthContext sharedContext = new SynthContext();

	public static SynthContext getSharedContext() {
		return sharedContext;
	}

	public static void requestVersion(int version) {
		if (version > VERSION) {
			throw new SynthException("version " + version + " requested, have " + VERSION);
		}
	}

	public static int getVersion() {
		return VERSION;
	}

	public static void startEngine(int flags) {
		sharedContext.startEngine(flags);
	}

	public static void startEngine(int flags, double frameRate) {
		sharedContext.startEngine(flags, frameRate);
	}

	public static void stopEngine() {
		sharedContext.stopEngine();
	}

	public static double getFrameRate() {
		return sharedContext.getFrameRate();
	}

	public static double getTickRate() {
		return sharedContext.getTickRate();
	}

	public static int getTickCount() {
		return sharedContext.getTickCount();
	}

	public static double getUsage() {
		return sharedContext.getUsage();
	}

	public static void sleepUntilTick(int tick) throws InterruptedException {
		sharedContext.sleepUntilTick(tick);
	}
}
