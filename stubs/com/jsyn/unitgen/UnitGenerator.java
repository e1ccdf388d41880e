/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A unit and its ports. Nothing runs here: starting, stopping and auto-disabling do nothing. */
public abstract class UnitGenerator
{
	private final List<UnitPort> ports = new ArrayList<UnitPort>();

	public void addPort(UnitPort port)
	{
		ports.add(port);
	}

	/** Add the port under this name (a null name keeps the port's own). */
	public void addPort(UnitPort port, String name)
	{
		if (name != null)
		{
			port.setName(name);
		}
		addPort(port);
	}

	public Collection<UnitPort> getPorts()
	{
		return Collections.unmodifiableList(ports);
	}

	public void start()
	{
	}

	public void stop()
	{
	}

	/** Stop the given unit (e.g. the circuit holding this one) when this unit has finished its data. */
	public void setupAutoDisable(UnitGenerator unit)
	{
	}

	public UnitGenerator getUnitGenerator()
	{
		return this;
	}
}
