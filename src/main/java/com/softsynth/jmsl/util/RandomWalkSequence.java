/*
 * Random walk: next returns the current value and moves it by at most maximumStep, narrowing the
 * choice near minimum or maximum.
 */
package com.softsynth.jmsl.util;

public class RandomWalkSequence extends RandomSequence {
	int maximumStep = 1;

	@Override
	public synchronized int next() {
		int value = nextValue;
		/* Deal with being near edges. */
		if ((nextValue + maximumStep) > maximum) {
			// Example: maximum 10, step 2 and value 9 give range 4, so the new value is 7 to 10.
			int range = maximumStep + 1 + (maximum - nextValue);
			nextValue = maximum - choose(range);
			return value;
		}
		if ((nextValue - maximumStep) < minimum) {
			int range = maximumStep + 1 + (nextValue - minimum);
			nextValue = minimum + choose(range);
			return value;
		}
		int range = (2 * maximumStep) + 1;
		nextValue += choose(range) - maximumStep;
		return value;
	}

	public int getMaximumStep() {
		return maximumStep;
	}

	public void setMaximumStep(int maximumStep) {
		this.maximumStep = maximumStep;
	}
}
