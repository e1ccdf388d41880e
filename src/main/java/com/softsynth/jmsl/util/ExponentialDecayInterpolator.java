package com.softsynth.jmsl.util;

/**
* ExponentialDecayInterpolator is a class that implements the Interpolator interface.  This class
* provides a function defining a basic exponential decay.
* @see Interpolator
*/
public class ExponentialDecayInterpolator implements Interpolator
{
	/**
	* steepness for the decay curve.  The higher this value is, the more abrupt the decay.  The default value is 32.
	*/
	private double steepness= 32.0;
	private double span, amplitude, lowerX, offset;
	private double savedLowerX, savedAmplitude, upperX, savedOffset;

	/**
	* The basic constructor is given 2 points between which an exponential decay function is derived.  The points
	* given are the limits of the function.  The returned y value will first be with in these y ranges, or 
	* asymptotically approach to the end point.
	*/
	public ExponentialDecayInterpolator(double loX, double loAmp, double hiX, double hiAmp)
	{
		setInterp(loX, loAmp, hiX, hiAmp);
	}
	/**
	* @see Interpolator#setInterp(double,double,double,double)
	* @see Interpolator
	*/
	@Override
	public void setInterp(double loX, double loAmp, double hiX, double hiAmp)
	{
		double tmp;
		if (loX > hiX)
		{
			tmp= loX;
			loX= hiX;
			hiX= tmp;
		}
		if (loAmp < hiAmp)
		{
			tmp= loAmp;
			loAmp= hiAmp;
			hiAmp= tmp;
		}
		span= hiX - loX;
		amplitude= loAmp - hiAmp;
		lowerX= loX;
		offset= hiAmp;
		savedLowerX= loX;
		upperX= hiX;
		savedAmplitude= loAmp;
		savedOffset= hiAmp;
	}
	void refresh()
	{
		setInterp(savedLowerX, savedAmplitude, upperX, savedOffset);
	}
	/**
	* @see Interpolator#interp
	* @see Interpolator
	*/
	@Override
	public double interp(double d)
	{
		return 1.0 / Math.exp((d - lowerX) / span * steepness) * amplitude + offset;
	}
	/**
	* sets the steepness for the decay curve.
	*/
	public void setSteepness(double steep)
	{
		this.steepness= steep;
		refresh();
	}
}
