/*
 * Adds nothing to MusicShape; the dimension count goes straight to its constructor.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.MusicShape;

/**
 * MusicShape holding a phrase of notes (duration, pitch, velocity, hold).
 */
public class PhraseMusicShape extends MusicShape
{
	public PhraseMusicShape(int dimensionCount)
	{
		super(dimensionCount);
	}
}
