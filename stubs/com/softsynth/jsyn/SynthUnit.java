/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** A unit with named ports that can be started and stopped in its context. */
public class SynthUnit extends SynthObject {
	private final Vector ports = new Vector();
	private boolean started;
	private int startTick = -1;
	private int stopTick = -1;

	public SynthUnit() {
		this(Synth.getSharedContext());
	}

	public SynthUnit(SynthContext context) {
		super(context);
	}

	/** Makes an input port of this unit and adds it. */
	protected SynthInput addInput(String name, int numParts, double value) {
		SynthInput input = new SynthInput(this, name, numParts, value);
		ports.addElement(input);
		return input;
	}

	/** Makes an output port of this unit and adds it. */
	protected SynthOutput addOutput(String name, int numParts) {
		SynthOutput output = new SynthOutput(this, name, numParts);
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
		if (name != null) {
			port.setAlias(name);
		}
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

	public void start(int tick) {
		started = true;
		startTick = tick;
		context.addUnit(this);
	}

	public void stop() {
		stop(context.getTickCount());
	}

	public void stop(int tick) {
		started = false;
		stopTick = tick;
		context.removeUnit(this);
	}

	public boolean isStarted() {
		return started;
	}

	/** Tick of the last start, or -1. */
	public int getStartTick() {
		return startTick;
	}

	/** Tick of the last stop, or -1. */
	public int getStopTick() {
		return stopTick;
	}

	public void delete() {
		stop();
		super.delete();
	}
}
