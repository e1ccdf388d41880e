/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** An input port: holds set values and remembers the outputs connected to its parts. */
public class SynthInput extends SynthVariable {
	private final SynthOutput[] sources;

	public SynthInput(SynthUnit owner, String name, int numParts, double value) {
		super(owner, name, numParts, value);
		sources = new SynthOutput[numParts];
	}

	public SynthInput(SynthUnit owner, String name) {
		this(owner, name, 1, 0.0);
	}

	void setSource(int part, SynthOutput source) {
		sources[part] = source;
	}

	/** The output connected to this part, or null. */
	public SynthOutput getSource(int part) {
		return sources[part];
	}

	public SynthOutput getSource() {
		return sources[0];
	}

	public void disconnect() {
		for (int i = 0; i < sources.length; i++) {
			if (sources[i] != null) {
				sources[i].disconnect(this);
			}
		}
	}
}
