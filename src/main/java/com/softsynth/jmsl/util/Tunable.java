package com.softsynth.jmsl.util;

/**
 * Interface for objects that can be tuned to arbitrary tunings.
 * 
 */

public interface Tunable {
	void setTuning(Tuning t);
	Tuning getTuning();
}
