/*
 * next() moves to a new value and returns it, while getNext() only reads the current value;
 * setNext, reset and the seed methods set that state.
 */
package com.softsynth.jmsl;

/**
 * Generates a sequence of integers.
 */
public interface SequenceGenerator
{
	/** Advance and return the next value. */
	public int next();

	/** The current value. */
	public int getNext();

	public void setNext(int value);

	public void reset();

	public void randomize();

	public int getSeed();

	public void setSeed(int seed);
}
