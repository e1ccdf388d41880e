/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitOutputPort;

/** A unit with a main output. */
public interface UnitSource
{
	public UnitOutputPort getOutput();

	public UnitGenerator getUnitGenerator();
}
