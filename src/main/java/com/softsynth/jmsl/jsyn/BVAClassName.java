/*
 * Makes voices by reflection from the class name loaded through JMSLClassLoader, using either the
 * no-argument constructor or the one taking the SynthContext. The output part count comes from the
 * first real voice, through addVoiceToMix. If getNumOutputs is asked first, it comes from a
 * throwaway probe voice instead.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.util.JMSLClassLoader;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthException;

/**
 * Voice allocator whose voices are made from a class name (a SynthCircuit, usually a SynthNote,
 * with a public no-argument constructor, or one taking a SynthContext if a context is given).
 */
public class BVAClassName extends BussedVoiceAllocatorMultiOut
{
	private String className;
	private SynthContext synthContext;
	private boolean outputsKnown = false;

	public BVAClassName(int maxVoices, String className)
	{
		super(maxVoices);
		this.className = className;
	}

	public BVAClassName(int maxVoices, String className, SynthContext synthContext)
	{
		this(maxVoices, className);
		this.synthContext = synthContext;
	}

	private SynthCircuit instantiate() throws SynthException
	{
		try
		{
			Class c = JMSLClassLoader.load(className);
			if (synthContext == null)
			{
				return (SynthCircuit) c.newInstance();
			}
			return (SynthCircuit) c.getConstructor(new Class[] { SynthContext.class })
					.newInstance(new Object[] { synthContext });
		} catch (Exception e)
		{
			// Any loading, reflection or cast failure is reported as a SynthException naming the
			// class.
			throw new SynthException("could not make a voice of class " + className + ": " + e);
		}
	}

	public SynthCircuit makeVoice() throws SynthException
	{
		// addVoiceToMix sizes the buses from this voice, so no probe is needed afterwards.
		outputsKnown = true;
		return addVoiceToMix(instantiate());
	}

	/** The number of output parts of the voices (a voice is made and deleted to find it out). */
	public int getNumOutputs()
	{
		if (!outputsKnown)
		{
			// The probe is deleted once its part count is read, so it never reaches the mix.
			SynthCircuit probe = instantiate();
			setNumOutputs(probe.output.getNumParts());
			probe.delete();
			outputsKnown = true;
		}
		return super.getNumOutputs();
	}
}
