/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.instruments;

import com.jsyn.util.InstrumentLibrary;
import com.jsyn.util.VoiceDescription;

/** Library of the voices in this package. */
public class JSynInstrumentLibrary implements InstrumentLibrary
{
	@Override
	public String getName()
	{
		return "Instrument Library";
	}

	@Override
	public VoiceDescription[] getVoiceDescriptions()
	{
		return new VoiceDescription[] { DrumWoodFM.getVoiceDescription(),
				SubtractiveSynthVoice.getVoiceDescription(), WaveShapingVoice.getVoiceDescription(),
				NoiseHit.getVoiceDescription() };
	}
}
