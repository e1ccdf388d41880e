/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** An input port: holds the values set on it and remembers the outputs connected to its parts. */
public class SynthInput extends SynthVariable {
	private final SynthOutput[] sources;

	public SynthInput(String name, int numParts, double value) {
		super(name, numParts, value);
		sources = new SynthOutput[numParts];
	}

	void setSource(int part, SynthOutput source) {
		sources[part] = source;
	}
}
