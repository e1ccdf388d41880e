/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

/** Sine oscillator. */
public class SineOscillator extends UnitGenerator
{
	public UnitInputPort frequency;
	public UnitInputPort amplitude;
	public UnitOutputPort output;

	public SineOscillator()
	{
		addPort(frequency = new UnitInputPort("Frequency", 440.0));
		addPort(amplitude = new UnitInputPort("Amplitude", 0.5));
		addPort(output = new UnitOutputPort("Output"));
	}
}
