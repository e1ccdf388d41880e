/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Lists the audio devices: the stand-in has two silent devices, one stereo in and out, one stereo out only. */
public class AudioDevice {
	private static final String[] NAMES = { "Stand-in stereo device", "Stand-in output device" };
	private static final int[] INPUTS = { 2, 0 };
	private static final int[] OUTPUTS = { 2, 2 };

	public static int getNumDevices() {
		return NAMES.length;
	}

	public static String getName(int deviceID) {
		return NAMES[deviceID];
	}

	public static int getMaxInputChannels(int deviceID) {
		return INPUTS[deviceID];
	}

	public static int getMaxOutputChannels(int deviceID) {
		return OUTPUTS[deviceID];
	}
}
