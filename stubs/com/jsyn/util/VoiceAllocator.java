/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.util;

import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

/**
 * Hands out a voice per tag. A voice is free from the time of its noteOff; when none is free,
 * the voice whose note started first is stolen.
 */
public class VoiceAllocator
{
	private final UnitVoice[] voices;
	private final int[] tags;
	private final double[] onTimes;
	private final double[] offTimes;

	public VoiceAllocator(UnitVoice[] voices)
	{
		this.voices = voices.clone();
		tags = new int[voices.length];
		onTimes = new double[voices.length];
		offTimes = new double[voices.length];
		java.util.Arrays.fill(tags, -1);
		java.util.Arrays.fill(offTimes, Double.NEGATIVE_INFINITY);
	}

	/** @return the voice for this tag, taking a free one or stealing the oldest */
	public synchronized UnitVoice allocate(int tag, TimeStamp timeStamp)
	{
		double time = timeStamp.getTime();
		int index = find(tag);
		if (index < 0)
		{
			for (int i = 0; i < voices.length; i++)
			{
				if (offTimes[i] <= time && (index < 0 || offTimes[i] < offTimes[index]))
				{
					index = i;
				}
			}
		}
		if (index < 0)
		{
			index = 0;
			for (int i = 1; i < voices.length; i++)
			{
				if (onTimes[i] < onTimes[index])
				{
					index = i;
				}
			}
		}
		tags[index] = tag;
		onTimes[index] = time;
		offTimes[index] = Double.POSITIVE_INFINITY;
		return voices[index];
	}

	public void noteOn(int tag, double frequency, double amplitude, TimeStamp timeStamp)
	{
		allocate(tag, timeStamp).noteOn(frequency, amplitude, timeStamp);
	}

	/** Release the voice of this tag, unless it has been stolen. */
	public void noteOff(int tag, TimeStamp timeStamp)
	{
		UnitVoice voice = null;
		synchronized (this)
		{
			int index = find(tag);
			if (index >= 0)
			{
				offTimes[index] = timeStamp.getTime();
				voice = voices[index];
			}
		}
		if (voice != null)
		{
			voice.noteOff(timeStamp);
		}
	}

	private int find(int tag)
	{
		for (int i = 0; i < tags.length; i++)
		{
			if (tags[i] == tag)
			{
				return i;
			}
		}
		return -1;
	}
}
