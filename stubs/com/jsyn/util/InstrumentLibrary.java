/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.util;

/** A named list of voice descriptions. */
public interface InstrumentLibrary
{
	public String getName();

	public VoiceDescription[] getVoiceDescriptions();
}
