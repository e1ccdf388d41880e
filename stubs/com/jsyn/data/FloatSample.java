/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.data;

/** Sampled audio held as interleaved floats. */
public class FloatSample implements SequentialData
{
	private final float[] data;
	private final int channelsPerFrame;
	private double frameRate = 44100.0;

	/** @param data interleaved samples, channelsPerFrame values a frame */
	public FloatSample(float[] data, int channelsPerFrame)
	{
		this.data = data;
		this.channelsPerFrame = channelsPerFrame;
	}

	@Override
	public int getNumFrames()
	{
		return data.length / channelsPerFrame;
	}

	public int getChannelsPerFrame()
	{
		return channelsPerFrame;
	}

	public double getFrameRate()
	{
		return frameRate;
	}

	public void setFrameRate(double frameRate)
	{
		this.frameRate = frameRate;
	}

	/** A sample has no sustain loop. */
	@Override
	public int getSustainBegin()
	{
		// Fixed at -1 with no setter, whereas JSyn's FloatSample lets a sustain loop be set.
		return -1;
	}

	@Override
	public int getSustainEnd()
	{
		return -1;
	}
}
