/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitDataQueuePort;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Plays the data queued on its dataQueue at a rate in frames per second. */
public abstract class VariableRateDataReader extends UnitGenerator
{
	public UnitDataQueuePort dataQueue;
	public UnitInputPort amplitude;
	public UnitInputPort rate;
	public UnitOutputPort output;

	protected VariableRateDataReader(int numChannels)
	{
		addPort(dataQueue = new UnitDataQueuePort("Data"));
		addPort(amplitude = new UnitInputPort("Amplitude", 1.0));
		addPort(rate = new UnitInputPort("Rate", 44100.0));
		rate.setup(0.0, 44100.0, 96000.0);
		addPort(output = new UnitOutputPort(numChannels, "Output"));
	}
}
