package com.softsynth.jmsl.util;

/**
 * A function through two points, used to shape curves such as envelopes.
 * @see ExponentialInterpolator
 * @see ExponentialDecayInterpolator
 * @see EnvelopeDataMaker
 */
public interface Interpolator
{
	/**
	 * Define the curve by the points (loX, loAmp) and (hiX, hiAmp).
	 */
	void setInterp(double loX, double loAmp, double hiX, double hiAmp);

	/**
	 * @return the value of the curve at x
	 */
	double interp(double x);
}
