/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** A unit with named ports that can be started and stopped in its context. */
public class SynthUnit extends SynthObject {
	private final Vector ports = new Vector();

	public SynthUnit() {
		this(Synth.getSharedContext());
	}

	public SynthUnit(SynthContext context) {
		super(context);
	}

	/** Makes an input port of this unit and adds it. */
	protected SynthInput addInput(String name, int numParts, double value) {
		SynthInput input = new SynthInput(name, numParts, value);
		ports.addElement(input);
		return input;
	}

	/** Makes an output port of this unit and adds it. */
	protected SynthOutput addOutput(String name, int numParts) {
		SynthOutput output = new SynthOutput(name, numParts);
		ports.addElement(output);
		return output;
	}

	public void addPort(SynthPort port) {
		if (!ports.contains(port)) {
			ports.addElement(port);
		}
	}

	/** Adds a port, known in this unit under the given name. */
	public void addPort(SynthPort port, String name) {
		port.setAlias(name);
		addPort(port);
	}

	public int getNumPorts() {
		return ports.size();
	}

	public SynthPort getPortAt(int index) {
		return (SynthPort) ports.elementAt(index);
	}

	/** The port with this name (ignoring case), or null. */
	public SynthPort findNamedPort(String name) {
		for (int i = 0; i < ports.size(); i++) {
			SynthPort port = (SynthPort) ports.elementAt(i);
			if (port.getAlias() != null && port.getAlias().equalsIgnoreCase(name)) {
				return port;
			}
		}
		return null;
	}

	public void start() {
		start(context.getTickCount());
	}

	/** Starts the unit at the tick: its context holds it until it stops; nothing is computed in the stand-in. */
	public void start(int tick) {
		// The unit is listed at once whatever the tick, unlike JSyn, which starts running it at
		// that tick.
		context.addUnit(this);
	}

	public void stop() {
		stop(context.getTickCount());
	}

	public void stop(int tick) {
		context.removeUnit(this);
	}

	public void delete() {
		stop();
	}
}
