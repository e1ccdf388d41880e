/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.data;

/** An envelope held as frames of (duration in seconds, value) pairs, with a sustain loop (nothing plays it here). */
public class SegmentedEnvelope implements SequentialData
{
	private final double[] pairs;
	private int sustainBegin = -1;
	private int sustainEnd = -1;

	public SegmentedEnvelope(double[] pairs)
	{
		this.pairs = pairs.clone();
	}

	@Override
	public int getNumFrames()
	{
		return pairs.length / 2;
	}

	@Override
	public int getSustainBegin()
	{
		return sustainBegin;
	}

	public void setSustainBegin(int sustainBegin)
	{
		this.sustainBegin = sustainBegin;
	}

	@Override
	public int getSustainEnd()
	{
		return sustainEnd;
	}

	public void setSustainEnd(int sustainEnd)
	{
		this.sustainEnd = sustainEnd;
	}
}
