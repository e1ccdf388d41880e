/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Passes its input to its output. */
public class PassThrough extends UnitGenerator
{
	public UnitInputPort input;
	public UnitOutputPort output;

	public PassThrough()
	{
		addPort(input = new UnitInputPort("Input"));
		addPort(output = new UnitOutputPort("Output"));
	}
}
