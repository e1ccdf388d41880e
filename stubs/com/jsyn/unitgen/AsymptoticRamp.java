/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Approaches its input exponentially over the given time. */
public class AsymptoticRamp extends UnitGenerator
{
	public UnitInputPort input;
	public UnitInputPort time;
	public UnitOutputPort output;

	public AsymptoticRamp()
	{
		addPort(input = new UnitInputPort("Input"));
		addPort(time = new UnitInputPort("Time"));
		addPort(output = new UnitOutputPort("Output"));
	}
}
