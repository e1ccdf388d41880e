/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.instruments;

import com.jsyn.util.VoiceDescription;

/** Filtered noise burst. */
public class NoiseHit extends PresetVoice
{
	private static final VoiceDescription DESCRIPTION = new Description("Noise Hit", NoiseHit.class,
			new String[] { "Snare", "Hat" },
			new String[][] { { "percussion", "noise" }, { "percussion", "noise", "high" } });

	public NoiseHit()
	{
		super(new String[] { "Cutoff" },
				new double[][] { { 20.0, 3000.0, 12000.0 } },
				new double[][] { { 2000.0 }, { 9000.0 } },
				new double[] { 0.001, 1.0, 0.15, 0.0 }, -1);
	}

	public static VoiceDescription getVoiceDescription()
	{
		return DESCRIPTION;
	}
}
