/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

/** Reader of two channels. */
public class VariableRateStereoReader extends VariableRateDataReader
{
	public VariableRateStereoReader()
	{
		super(2);
	}
}
