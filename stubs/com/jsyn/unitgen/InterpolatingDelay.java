/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Delay line with a delay time in seconds, up to the allocated number of frames. */
public class InterpolatingDelay extends UnitGenerator
{
	public UnitInputPort input;
	public UnitInputPort delay;
	public UnitOutputPort output;

	public InterpolatingDelay()
	{
		addPort(input = new UnitInputPort("Input"));
		addPort(delay = new UnitInputPort("Delay"));
		addPort(output = new UnitOutputPort("Output"));
	}

	/** Allocate the delay buffer, in frames. */
	public void allocate(int numFrames)
	{
	}
}
