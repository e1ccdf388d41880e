/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.ports;

/** A connection from one part of an output port to one part of an input port. */
class PortConnection
{
	final UnitOutputPort source;
	final int sourcePart;
	final UnitInputPort target;
	final int targetPart;

	PortConnection(UnitOutputPort source, int sourcePart, UnitInputPort target, int targetPart)
	{
		this.source = source;
		this.sourcePart = sourcePart;
		this.target = target;
		this.targetPart = targetPart;
	}

	boolean matches(int sourcePart, UnitInputPort target, int targetPart)
	{
		return this.sourcePart == sourcePart && this.target == target && this.targetPart == targetPart;
	}
}
