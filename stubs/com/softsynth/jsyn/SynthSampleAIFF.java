/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.io.IOException;
import java.io.InputStream;

/** A sample read from a AIFF file. */
public class SynthSampleAIFF extends SynthSample {
	public SynthSampleAIFF() {
	}

	public SynthSampleAIFF(InputStream stream) throws IOException {
		load(stream);
	}
}
