/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.instruments;

import com.jsyn.util.VoiceDescription;

/** Filtered oscillator voice. */
public class SubtractiveSynthVoice extends PresetVoice
{
	private static final VoiceDescription DESCRIPTION = new Description("Subtractive Synth", SubtractiveSynthVoice.class,
			new String[] { "Bright", "Mellow", "Resonant" },
			new String[][] { { "lead", "bright" }, { "pad", "soft" }, { "lead", "resonant" } });

	public SubtractiveSynthVoice()
	{
		super(new String[] { "Cutoff", "Resonance" },
				new double[][] { { 20.0, 1000.0, 10000.0 }, { 0.0, 0.3, 1.0 } },
				new double[][] { { 4000.0, 0.2 }, { 600.0, 0.1 }, { 1500.0, 0.9 } },
				new double[] { 0.01, 1.0, 0.2, 0.7, 0.3, 0.0 }, 1);
	}

	public static VoiceDescription getVoiceDescription()
	{
		return DESCRIPTION;
	}
}
