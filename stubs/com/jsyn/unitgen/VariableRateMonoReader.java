/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

/** Reader of one channel. */
public class VariableRateMonoReader extends VariableRateDataReader
{
	public VariableRateMonoReader()
	{
		super(1);
	}
}
