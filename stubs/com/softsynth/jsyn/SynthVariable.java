/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

/** A port that holds a value per part, with the tick it was set for, and a range. */
public class SynthVariable extends SynthPort {
	private double min = 0.0;
	private double max = 1.0;
	private final double[] values;
	private final int[] ticks;

	public SynthVariable(String name, int numParts, double value) {
		super(name, numParts);
		values = new double[numParts];
		ticks = new int[numParts];
		for (int i = 0; i < numParts; i++) {
			values[i] = value;
		}
	}

	/** Sets the value now. */
	public void set(double value) {
		set(0, 0, value);
	}

	/** Sets the value at the given tick. */
	public void set(int tick, double value) {
		set(0, tick, value);
	}

	public void set(int part, int tick, double value) {
		// The value is stored at once and the tick only recorded, unlike JSyn, which applies a
		// value set for a tick when that tick comes.
		values[part] = value;
		ticks[part] = tick;
	}

	public double get() {
		return values[0];
	}

	public double get(int part) {
		return values[part];
	}

	/** Sets the range and the current value. */
	public void setup(double min, double value, double max) {
		this.min = min;
		this.max = max;
		set(value);
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
