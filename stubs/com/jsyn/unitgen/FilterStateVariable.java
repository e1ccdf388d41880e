/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** State variable filter. */
public class FilterStateVariable extends UnitGenerator
{
	public UnitInputPort input;
	public UnitInputPort frequency;
	public UnitInputPort resonance;
	public UnitInputPort amplitude;
	public UnitOutputPort output;

	public FilterStateVariable()
	{
		addPort(input = new UnitInputPort("Input"));
		addPort(frequency = new UnitInputPort("Frequency", 440.0));
		addPort(resonance = new UnitInputPort("Resonance", 0.2));
		addPort(amplitude = new UnitInputPort("Amplitude", 1.0));
		addPort(output = new UnitOutputPort("Output"));
	}
}
