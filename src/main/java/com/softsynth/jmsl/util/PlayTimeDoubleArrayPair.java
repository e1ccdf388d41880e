/*
 * Pairs a play time with a copy of the data that was played at that time.
 */
package com.softsynth.jmsl.util;

/** Holds the time a note was played together with the data array it was played with. */
public class PlayTimeDoubleArrayPair
{
	private double playTime;
	private double[] doubleArray;

	public PlayTimeDoubleArrayPair(double playTime, double[] doubleArray)
	{
		this.playTime = playTime;
		// The array is copied, so later changes to the caller's array do not change this pair.
		// getDoubleArray() returns the stored copy itself.
		this.doubleArray = doubleArray.clone();
	}

	public double getPlayTime()
	{
		return playTime;
	}

	public double[] getDoubleArray()
	{
		return doubleArray;
	}
}
