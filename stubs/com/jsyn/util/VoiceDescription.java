/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.util;

/** Describes a voice class and its presets. */
public abstract class VoiceDescription
{
	private final String name;
	private final String[] presetNames;

	public VoiceDescription(String name, String[] presetNames)
	{
		this.name = name;
		this.presetNames = presetNames;
	}

	public String getName()
	{
		return name;
	}

	public int getPresetCount()
	{
		return presetNames.length;
	}

	public String[] getPresetNames()
	{
		return presetNames;
	}

	/** @return words describing the preset */
	public abstract String[] getTags(int presetIndex);

	public abstract String getVoiceClassName();

	@Override
	public String toString()
	{
		return name;
	}
}
