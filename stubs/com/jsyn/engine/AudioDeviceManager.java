/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.engine;

/**
 * Lists the audio devices: one silent output device (ID 0, two channels), no input devices.
 */
public class AudioDeviceManager
{
	public int getDefaultOutputDeviceID()
	{
		return 0;
	}

	public int getMaxOutputChannels(int deviceID)
	{
		return (deviceID == 0) ? 2 : 0;
	}

	/**
	 * Ignored here, unlike JSyn, where it sets the latency asked of the audio device.
	 */
	public void setSuggestedInputLatency(double latency)
	{
	}

	public void setSuggestedOutputLatency(double latency)
	{
	}
}
