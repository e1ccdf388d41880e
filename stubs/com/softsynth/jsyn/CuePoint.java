/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** A marked frame position in a sample, with its id. */
public class CuePoint {
	public int position;
	public int id;

	public CuePoint(int position, int id) {
		this.position = position;
		this.id = id;
	}
}
