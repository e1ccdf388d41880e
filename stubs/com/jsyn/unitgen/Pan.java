/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Pans a mono input between two output parts (pan -1 left .. +1 right). */
public class Pan extends UnitGenerator
{
	public UnitInputPort input;
	public UnitInputPort pan;
	public UnitOutputPort output;

	public Pan()
	{
		addPort(input = new UnitInputPort("Input"));
		addPort(pan = new UnitInputPort("Pan"));
		addPort(output = new UnitOutputPort(2, "Output"));
	}
}
