/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.data;

/** Frames of data that a reader plays in order, with an optional sustain loop. */
public interface SequentialData
{
	public int getNumFrames();

	/** @return first frame of the sustain loop, or -1 */
	public int getSustainBegin();

	/** @return last frame of the sustain loop, or -1 */
	public int getSustainEnd();
}
