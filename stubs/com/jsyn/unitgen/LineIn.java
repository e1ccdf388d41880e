/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitOutputPort;

/** Audio input of the synthesizer (silent here). */
public class LineIn extends UnitGenerator
{
	public UnitOutputPort output;

	public LineIn()
	{
		addPort(output = new UnitOutputPort(2, "Output"));
	}
}
