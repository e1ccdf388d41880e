/*
 * Orders two points by their value in one chosen dimension, returning -1, 0 or 1.
 */
package com.softsynth.jmsl;

public class CompareDim implements  DimensionComparison{
	public int compare( double a[], double b[], int index ) {
		if (a[index] < b[index]) return -1;
		else if (a[index] > b[index]) return 1;
		else return 0;
	}
}
