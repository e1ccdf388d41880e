/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Output is inputA times inputB. */
public class Multiply extends UnitGenerator
{
	public UnitInputPort inputA;
	public UnitInputPort inputB;
	public UnitOutputPort output;

	public Multiply()
	{
		addPort(inputA = new UnitInputPort("InputA"));
		addPort(inputB = new UnitInputPort("InputB"));
		addPort(output = new UnitOutputPort("Output"));
	}
}
