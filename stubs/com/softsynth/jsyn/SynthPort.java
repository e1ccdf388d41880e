/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** A named port of a unit, with one or more parts (channels). */
public class SynthPort {
	private final String name;
	private String alias;
	private final int numParts;

	public SynthPort(String name, int numParts) {
		this.name = name;
		this.numParts = numParts;
	}

	/** The name given when the port was added to a circuit, else its own name. */
	public String getAlias() {
		return (alias == null) ? name : alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getNumParts() {
		return numParts;
	}

	public String toString() {
		return getClass().getName() + "[" + getAlias() + "]";
	}
}
