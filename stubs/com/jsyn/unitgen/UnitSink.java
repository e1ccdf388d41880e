/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

/** A unit with a main input. */
public interface UnitSink
{
	public UnitInputPort getInput();

	public UnitGenerator getUnitGenerator();

	public void start();

	public void stop();
}
