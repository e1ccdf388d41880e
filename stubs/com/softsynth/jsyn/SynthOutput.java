/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** An output port: remembers which input parts it is connected to. */
public class SynthOutput extends SynthPort {
	private final Vector connections = new Vector();

	public SynthOutput(SynthUnit owner, String name, int numParts) {
		super(owner, name, numParts);
	}

	public SynthOutput(SynthUnit owner, String name) {
		this(owner, name, 1);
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

	public void disconnect(SynthInput input) {
		for (int i = connections.size() - 1; i >= 0; i--) {
			Object[] c = (Object[]) connections.elementAt(i);
			if (c[1] == input) {
				connections.removeElementAt(i);
				input.setSource(((Integer) c[2]).intValue(), null);
			}
		}
	}

	/** True if this output feeds the input. */
	public boolean isConnectedTo(SynthInput input) {
		for (int i = 0; i < connections.size(); i++) {
			if (((Object[]) connections.elementAt(i))[1] == input) {
				return true;
			}
		}
		return false;
	}

	public int getNumConnections() {
		return connections.size();
	}
}
