/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.instruments;

import com.jsyn.util.VoiceDescription;

/** Wave shaping voice. */
public class WaveShapingVoice extends PresetVoice
{
	private static final VoiceDescription DESCRIPTION = new Description("Wave Shaping", WaveShapingVoice.class,
			new String[] { "Soft", "Hard" },
			new String[][] { { "organ", "soft" }, { "organ", "distorted" } });

	public WaveShapingVoice()
	{
		super(new String[] { "Drive" },
				new double[][] { { 0.0, 0.5, 1.0 } },
				new double[][] { { 0.2 }, { 0.9 } },
				new double[] { 0.02, 1.0, 0.1, 0.8, 0.4, 0.0 }, 1);
	}

	public static VoiceDescription getVoiceDescription()
	{
		return DESCRIPTION;
	}
}
