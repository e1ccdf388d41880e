/*
 * Keeps a sorted map from pitch to channel count, filled either by add() or, from an instrument's
 * loaded samples, by build(). getNumChannels() then tells whether all mapped samples agree.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.data.FloatSample;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * How many channels the sample mapped to each pitch has.
 * All samples of an instrument must have the same number of channels.
 */
public class PitchMappedSamplesModel
{
    private TreeMap<Integer, Integer> channelCounts = new TreeMap<Integer, Integer>();

    /** Map a sample with this many channels to the pitch, replacing the one mapped before. */
    public void add(int pitch, String sampleName, int numChannels)
    {
        // The sample name is not stored; only the channel count is.
        channelCounts.put(pitch, numChannels);
    }

    public void remove(int pitch)
    {
        channelCounts.remove(pitch);
    }

    /** Fill the model with the loaded samples of the instrument. */
    public void build(SamplePlayingInstrument instrument)
    {
        channelCounts.clear();
        int pitches[] = instrument.getPitches();
        for (int i = 0; i < pitches.length; i++)
        {
            FloatSample sample = instrument.getSample(pitches[i]);
            // Pitches whose file failed to load have no sample and are skipped.
            if (sample != null)
            {
                add(pitches[i], instrument.getSampleFilename(pitches[i]), sample.getChannelsPerFrame());
            }
        }
    }

    public boolean allSamplesHaveSameNumberOfChannels()
    {
        return getNumChannels() != -1;
    }

    /**
     * @return the number of channels of the samples, 0 if there are none,
     *         -1 if they do not all have the same number
     */
    public int getNumChannels()
    {
        int numChannels = 0;
        for (Iterator<Integer> it = channelCounts.values().iterator(); it.hasNext();)
        {
            int n = it.next().intValue();
            // A previous count of 0 means nothing has been seen yet, so the first value is always
            // taken. Counts 2, 2 give 2; counts 1, 2 give -1; no entries give 0.
            if (numChannels != 0 && n != numChannels)
            {
                return -1;
            }
            numChannels = n;
        }
        return numChannels;
    }
}
