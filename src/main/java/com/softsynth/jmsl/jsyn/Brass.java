package com.softsynth.jmsl.jsyn;

/**
 * Settings shared by the voices of a BrassInstrument.
 */
public class Brass
{
	private double modIndex;

	public Brass(double modIndex)
	{
		this.modIndex = modIndex;
	}

	public double getModIndex()
	{
		return modIndex;
	}
}
