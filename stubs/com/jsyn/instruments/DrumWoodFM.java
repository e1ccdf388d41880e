/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.instruments;

import com.jsyn.util.VoiceDescription;

/** Percussive FM voice. */
public class DrumWoodFM extends PresetVoice
{
	private static final VoiceDescription DESCRIPTION = new Description("Drum Wood FM", DrumWoodFM.class,
			new String[] { "Wood Block", "Log Drum", "Clave" },
			new String[][] { { "percussion", "wood" }, { "percussion", "drum" }, { "percussion", "wood", "high" } });

	public DrumWoodFM()
	{
		super(new String[] { "ModIndex", "ModRatio" },
				new double[][] { { 0.0, 3.0, 10.0 }, { 0.25, 2.0, 8.0 } },
				new double[][] { { 3.0, 2.0 }, { 1.5, 1.0 }, { 6.0, 3.5 } },
				new double[] { 0.002, 1.0, 0.4, 0.0 }, -1);
	}

	public static VoiceDescription getVoiceDescription()
	{
		return DESCRIPTION;
	}
}
