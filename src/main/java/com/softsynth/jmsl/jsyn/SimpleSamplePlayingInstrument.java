/*
 * Keeps two pitch maps for a sampled instrument: file names added by name, and samples that are
 * either given directly or produced when loadSamples() reads the files from the directory.
 * findClosestSampleIndex() and getSynthSample() see only the sample map, so a file mapping counts
 * only after loadSamples() has run. Notes go to the JSynMusicDevice through a JSynMixer.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.util.AttributeBuildable;
import com.softsynth.jmsl.util.Tunable;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.util.BussedVoiceAllocator;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base of instruments that play samples mapped to pitches. Samples are given directly or by a file
 * name relative to the instrument's directory; subclasses make the voice allocator in
 * buildFromAttributes(), load the files and play.
 */
public abstract class SimpleSamplePlayingInstrument extends InstrumentAdapter implements AttributeBuildable, Tunable
{
	/** Number of voices of the allocator. */
	public static final int POLYPHONY = 8;
	/**
	 * Subclasses set this in buildFromAttributes(); it is null until then.
	 */
	protected BussedVoiceAllocator allocator;
	private Hashtable samplesByPitch = new Hashtable();
	private Hashtable fileNamesByPitch = new Hashtable();
	/**
	 * Holds the working directory at construction; file names are resolved against it.
	 */
	private File directory = new File(System.getProperty("user.dir"));
	/**
	 * Twelve-tone equal temperament unless setTuning() replaces it.
	 */
	private Tuning tuning = new TuningET(12);

	public SimpleSamplePlayingInstrument()
	{
		setMusicDevice(JSynMusicDevice.instance());
		setMixerClassName(JSynMixer.class.getName());
	}

	public SimpleSamplePlayingInstrument(String name)
	{
		this();
		setName(name);
	}

	public File getDirectory()
	{
		return directory;
	}

	public void setTuning(Tuning t)
	{
		tuning = t;
	}

	public Tuning getTuning()
	{
		return tuning;
	}

	/** Map a sample file (relative to the directory) to a pitch; it is loaded by loadSamples(). */
	public void addSamplePitch(String fileName, int pitch)
	{
		// A second file for the same pitch replaces the first.
		fileNamesByPitch.put(new Integer(pitch), fileName);
	}

	/** Map a sample to a pitch. */
	public void addSamplePitch(SynthSample sample, int pitch)
	{
		samplesByPitch.put(new Integer(pitch), sample);
	}

	/** Forget all mappings. */
	public void clear()
	{
		samplesByPitch.clear();
		fileNamesByPitch.clear();
	}

	/** Load the sample files mapped to pitches. */
	public void loadSamples() throws IOException
	{
		for (Enumeration e = fileNamesByPitch.keys(); e.hasMoreElements();)
		{
			Integer pitch = (Integer) e.nextElement();
			String fileName = (String) fileNamesByPitch.get(pitch);
			// Files load one at a time. If one throws, the files before it are already in the
			// sample map and the rest are not. A loaded file replaces any sample given directly
			// for that pitch.
			samplesByPitch.put(pitch, SampleLoader.load(new File(directory, fileName).getPath()));
		}
	}

	/** The sample mapped to this pitch, or null. */
	public SynthSample getSynthSample(int pitch)
	{
		return (SynthSample) samplesByPitch.get(new Integer(pitch));
	}

	/** The mapped pitch closest to this pitch, or -1 if there are no samples. */
	public int findClosestSampleIndex(double pitch)
	{
		int closest = -1;
		for (Enumeration e = samplesByPitch.keys(); e.hasMoreElements();)
		{
			int p = ((Integer) e.nextElement()).intValue();
			// Ties go to the lower pitch, which keeps the result fixed despite the Hashtable's
			// arbitrary key order. For example, with samples at 60 and 64, pitch 62 gives 60 and
			// pitch 63 gives 64.
			if (closest == -1 || Math.abs(p - pitch) < Math.abs(closest - pitch)
					|| (Math.abs(p - pitch) == Math.abs(closest - pitch) && p < closest))
			{
				closest = p;
			}
		}
		return closest;
	}

	/** Lets subclasses pick another sample for a note (e.g. by amplitude); this one keeps the note's. */
	public int getAlternativeSampleIndex(int note, double timeStretch, double[] data)
	{
		return note;
	}

	public int getNumOutputs()
	{
		return 1;
	}
}
