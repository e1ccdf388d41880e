/*
 * Generates integers from a 16-bit linear congruential recurrence, mapping each state onto minimum
 * to maximum inclusive. setSeed masks the seed and stores it as both state and seed, so reset can
 * restart the same series. next advances the state through choose and caches the result for
 * getNext.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.SequenceGenerator;

import java.util.Date;

public class RandomSequence implements SequenceGenerator {
	int minimum = 0;
	int maximum = 65535; // (1<<16)-1
	int state;
	int seed;
	int nextValue = 0;

	/**
	 * Calling next here gives getNext a value straight away.
	 */
	public RandomSequence() {
		randomize();
		next();
	}

	@Override
	public void randomize() {
		setSeed((int) new Date().getTime() & 0xFFFF);
	}

	static int nextState(int state) {
		return ((25173 * state) + 13849) & 0xFFFF;
	}

	public synchronized int choose(int range) {
		state = nextState(state);
		// Scales the 16-bit state by range and keeps the high part. For example, state 32768 with
		// range 10 gives 327680 >> 16 = 5, so results lie from 0 to range-1.
		return (int) (((long) state * range) >> 16);
	}

	@Override
	public synchronized int next() {
		nextValue = minimum + choose((1 + maximum) - minimum);
		return nextValue;
	}

	@Override
	public int getNext() {
		return nextValue;
	}

	@Override
	public void setNext(int val) {
		nextValue = val;
	}

	@Override
	public synchronized void setSeed(int seed) {
		state = seed & 0xFFFF;
		this.seed = state;
	}

	@Override
	public int getSeed() {
		return seed;
	}

	@Override
	public void reset() {
		state = seed;
	}

	/**
	 * Return mininum possible.
	 * 
	 * @return value
	 */
	public int getMinimum() {
		return minimum;
	}

	/**
	 * Set minimum possible.
	 * 
	 * @param minimum
	 *            value
	 */
	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	/**
	 * Return maximum possible.
	 * 
	 * @return value
	 */
	public int getMaximum() {
		return maximum;
	}

	/**
	 * Set maximum possible.
	 * 
	 * @param maximum
	 *            value
	 */
	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}
}
