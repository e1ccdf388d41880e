/*
 * Holds a modulation index and a half-life given at construction; they can only be read
 * afterwards, never changed.
 */
package com.softsynth.jmsl.jsyn;

/**
 * Settings shared by the voices of a RingModInstrument.
 */
public class RingMod
{
	private double modIndex;
	private double halfLife;

	public RingMod(double modIndex, double halfLife)
	{
		this.modIndex = modIndex;
		this.halfLife = halfLife;
	}

	public double getmodIndex()
	{
		return modIndex;
	}

	public double getHalfLife()
	{
		return halfLife;
	}
}
