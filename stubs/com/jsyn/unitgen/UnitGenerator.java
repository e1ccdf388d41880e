/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A unit: its ports, the synthesizer it was added to, and whether it is started. */
public abstract class UnitGenerator
{
	private final List<UnitPort> ports = new ArrayList<UnitPort>();
	private Synthesizer synthesizer;
	private boolean started = false;
	private UnitGenerator unitToDisable;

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

	/** Called by the synthesizer when the unit is added (or removed, with null). */
	public void setSynthesizer(Synthesizer synthesizer)
	{
		this.synthesizer = synthesizer;
	}

	public Synthesizer getSynthesizer()
	{
		return synthesizer;
	}

	public void start()
	{
		started = true;
	}

	public void stop()
	{
		started = false;
	}

	public boolean isStarted()
	{
		return started;
	}

	/** Stop the given unit (e.g. the circuit holding this one) when this unit has finished its data. */
	public void setupAutoDisable(UnitGenerator unit)
	{
		unitToDisable = unit;
	}

	public UnitGenerator getUnitToDisable()
	{
		return unitToDisable;
	}

	public UnitGenerator getUnitGenerator()
	{
		return this;
	}
}
