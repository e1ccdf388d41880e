/*
 * Names the four dimensions of MIDI notes, with their limits and default values. There is a single
 * shared instance, built on first request. The private constructor fills dimensions 0 to 3 through
 * one helper.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.DimensionNameSpaceAdapter;

/**
 * Dimensions of the notes a MidiInstrument plays: 0 duration, 1 pitch as a
 * MIDI note number, 2 velocity as a MIDI velocity, 3 hold time.
 */
public class MidiDimensionNameSpace extends DimensionNameSpaceAdapter
{
	/**
	 * Null until the first call to instance(), which creates it; later calls return the same
	 * object.
	 */
	private static MidiDimensionNameSpace sharedInstance;

	public static MidiDimensionNameSpace instance()
	{
		if( sharedInstance == null )
		{
			sharedInstance = new MidiDimensionNameSpace();
		}
		return sharedInstance;
	}

	private MidiDimensionNameSpace()
	{
		addDimension( 0, "duration", 0.0, 8.0, 1.0 );
		// The pitch and velocity limits cover the 7-bit MIDI data range.
		addDimension( 1, "pitch", 0.0, 127.0, 60.0 );
		addDimension( 2, "velocity", 0.0, 127.0, 64.0 );
		addDimension( 3, "hold", 0.0, 8.0, 0.8 );
	}

	/**
	 * Sets the name, limits and default of one dimension, so each dimension is declared in one
	 * line.
	 */
	private void addDimension( int dim, String name, double low, double high, double value )
	{
		setDimensionName( dim, name );
		setLimits( dim, low, high );
		setDefault( dim, value );
	}
}
