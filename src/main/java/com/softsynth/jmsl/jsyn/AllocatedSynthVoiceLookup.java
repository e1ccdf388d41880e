/*
 * Keeps the latest note for each voice in a Hashtable keyed by voice. A lookup scans every entry
 * and compares only the element in the instrument's update dimension, by exact double equality.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.UpdatableInstrument;
import com.softsynth.jmsl.util.PlayTimeDoubleArrayPair;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Remembers which voice plays which note (the time and data it was started with), so that a later
 * update or off for the same note finds its voice.
 */
public class AllocatedSynthVoiceLookup
{
	private Hashtable pairsByVoice = new Hashtable();

	/** Remember that the voice plays the note; replaces what the voice played before. */
	public void put(Object voice, PlayTimeDoubleArrayPair pair)
	{
		pairsByVoice.put(voice, pair);
	}

	/**
	 * Returns the voice whose note has the same value in the instrument's update dimension as data;
	 * the one started most recently if several do; null if none.
	 */
	public Object retrieveSynthNoteForUpdate(UpdatableInstrument ins, double[] data)
	{
		int dim = ins.getUpdateDimension();
		Object found = null;
		double foundTime = 0.0;
		for (Enumeration e = pairsByVoice.keys(); e.hasMoreElements();)
		{
			Object voice = e.nextElement();
			PlayTimeDoubleArrayPair pair = (PlayTimeDoubleArrayPair) pairsByVoice.get(voice);
			// Because the test is strictly later-than, equal play times keep whichever entry the
			// Hashtable enumerated first. Example: voices started at 1.0 and 2.0 with the same
			// value in that dimension give the one started at 2.0. Both data and each stored array
			// must be longer than the dimension index.
			if (pair.getDoubleArray()[dim] == data[dim] && (found == null || pair.getPlayTime() > foundTime))
			{
				found = voice;
				foundTime = pair.getPlayTime();
			}
		}
		return found;
	}
}
