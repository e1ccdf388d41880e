/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** An output port: remembers which input parts it is connected to (no signal flows in the stand-in). */
public class SynthOutput extends SynthPort {
	private final Vector connections = new Vector();

	public SynthOutput(String name, int numParts) {
		super(name, numParts);
	}

	public void connect(SynthInput input) {
		connect(0, input, 0);
	}

	/** Connects one part of this output to one part of the input. */
	public void connect(int part, SynthInput input, int inputPart) {
		if (part >= getNumParts() || inputPart >= input.getNumParts()) {
			throw new SynthException("no part " + part + " -> " + inputPart + " between " + this + " and " + input);
		}
		input.setSource(inputPart, this);
		connections.addElement(new Object[] { new Integer(part), input, new Integer(inputPart) });
	}
}
