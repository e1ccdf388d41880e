package com.softsynth.jmsl;

/**
 * Compares two arrays of doubles in one dimension, e.g. to sort a MusicShape.
 *
 * @see CompareDim
 */
public interface DimensionComparison
{
	/** @return negative, zero or positive as a[index] is less than, equal to or greater than b[index] */
	public int compare(double a[], double b[], int index);
}
