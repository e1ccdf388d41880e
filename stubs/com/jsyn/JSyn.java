/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn;

import com.jsyn.engine.SynthesisEngine;

/** Factory for synthesizers. */
public class JSyn
{
	public static Synthesizer createSynthesizer()
	{
		return new SynthesisEngine();
	}
}
