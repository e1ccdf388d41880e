/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** Thrown when the engine cannot do what was asked. */
public class SynthException extends RuntimeException {
	public SynthException(String message) {
		super(message);
	}
}
