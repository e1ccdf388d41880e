/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

/** Stereo audio output of the synthesizer (goes nowhere here). */
public class LineOut extends UnitGenerator implements UnitSink
{
	public UnitInputPort input;

	public LineOut()
	{
		addPort(input = new UnitInputPort(2, "Input", 0.0));
	}

	@Override
	public UnitInputPort getInput()
	{
		return input;
	}
}
