/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** A circuit port that hands what it is set to (or what feeds it) to several inputs inside the circuit. */
public class SynthDistributor extends SynthInput {
	private final Vector targets = new Vector();

	public SynthDistributor(SynthCircuit circuit, String name) {
		super(name, 1, 0.0);
		circuit.addPort(this, name);
	}

	public void connect(SynthInput input) {
		targets.addElement(input);
		input.set(get());
	}

	void setSource(int part, SynthOutput source) {
		super.setSource(part, source);
		for (int i = 0; i < targets.size(); i++) {
			((SynthInput) targets.elementAt(i)).setSource(0, source);
		}
	}

	public void set(int part, int tick, double value) {
		super.set(part, tick, value);
		for (int i = 0; i < targets.size(); i++) {
			((SynthInput) targets.elementAt(i)).set(part, tick, value);
		}
	}
}
