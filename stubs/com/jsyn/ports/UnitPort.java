/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.ports;

/** A named port of a unit, with one or more parts (channels). */
public abstract class UnitPort
{
	private String name;
	private final int numParts;

	protected UnitPort(int numParts, String name)
	{
		this.numParts = numParts;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getNumParts()
	{
		return numParts;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + name;
	}
}
