/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** A unit made of other units; its ports are ports of those units, added under names. */
public class SynthCircuit extends SynthUnit {
	/** Main output of the circuit. */
	public SynthOutput output;
	private final Vector units = new Vector();

	public SynthCircuit() {
		this(Synth.getSharedContext());
	}

	public SynthCircuit(SynthContext context) {
		super(context);
	}

	public void add(SynthUnit unit) {
		units.addElement(unit);
	}

	public void start(int tick) {
		super.start(tick);
		for (int i = 0; i < units.size(); i++) {
			((SynthUnit) units.elementAt(i)).start(tick);
		}
	}

	public void stop(int tick) {
		super.stop(tick);
		for (int i = 0; i < units.size(); i++) {
			((SynthUnit) units.elementAt(i)).stop(tick);
		}
	}

	public void delete() {
		for (int i = 0; i < units.size(); i++) {
			((SynthUnit) units.elementAt(i)).delete();
		}
		super.delete();
	}

	/** Moves the circuit to a stage (e.g. attack or release) at the tick; subclasses say what each stage does. */
	public void setStage(int tick, int stage) throws SynthException {
	}
}
