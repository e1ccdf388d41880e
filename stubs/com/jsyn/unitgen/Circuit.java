/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.unitgen;

import java.util.ArrayList;
import java.util.List;

/** A unit made of other units. */
public class Circuit extends UnitGenerator
{
	private final List<UnitGenerator> units = new ArrayList<UnitGenerator>();

	public void add(UnitGenerator unit)
	{
		units.add(unit);
	}
}
