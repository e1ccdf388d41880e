/*
 * Keeps one BusReader per output part, where bus i mixes part i of every voice. addVoiceToMix
 * grows the list to the voice's part count and connects each part to its bus, and getOutput
 * returns the mixed part. Subclasses that learn the part count late override getNumOutputs, which
 * getOutput calls first.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jsyn.BusReader;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.util.BussedVoiceAllocator;

import java.util.Vector;

/**
 * BussedVoiceAllocator for voices with more than one output part (e.g. stereo voices):
 * each part of the voices' outputs is mixed on its own bus.
 */
public class BussedVoiceAllocatorMultiOut extends BussedVoiceAllocator
{
	private Vector busReaders = new Vector();

	public BussedVoiceAllocatorMultiOut(int maxVoices)
	{
		super(maxVoices);
		// The inherited bus becomes the bus for part 0.
		busReaders.addElement(busReader);
	}

	/** Makes sure there is a bus for each of this many output parts. */
	protected void setNumOutputs(int numOutputs)
	{
		// Buses are only ever added, so a mono voice after a stereo one still uses bus 0 only.
		while (busReaders.size() < numOutputs)
		{
			busReaders.addElement(new BusReader());
		}
	}

	/** Connects each part of the voice's output to its bus. */
	public SynthCircuit addVoiceToMix(SynthCircuit voice)
	{
		int parts = voice.output.getNumParts();
		setNumOutputs(parts);
		for (int i = 0; i < parts; i++)
		{
			// For a stereo voice, part 0 goes to bus 0 and part 1 to bus 1, each into input part 0
			// of that bus.
			voice.output.connect(i, ((BusReader) busReaders.elementAt(i)).busInput, 0);
		}
		return voice;
	}

	public int getNumOutputs()
	{
		return busReaders.size();
	}

	/** The mix of output part i of all voices. */
	public SynthOutput getOutput(int i)
	{
		getNumOutputs(); // makes the buses, in subclasses that learn the parts from a voice
		return ((BusReader) busReaders.elementAt(i)).output;
	}
}
