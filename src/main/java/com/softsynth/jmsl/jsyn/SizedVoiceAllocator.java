/*
 * Creates an allocator of maxVoices FilteredSawtoothBL voices by passing that class name to
 * BVAClassName.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

/**
 * Voice allocator of a given number of FilteredSawtoothBL voices.
 */
public class SizedVoiceAllocator extends BVAClassName
{
	public SizedVoiceAllocator(int maxVoices)
	{
		super(maxVoices, FilteredSawtoothBL.class.getName());
	}
}
