package com.softsynth.jmsl.util;

/**
* ExponentialInterpolator is a class that implements the Interpolator interface.  This class
* provides a function defining a basic exponential increase.
* @see Interpolator
*/
public class ExponentialInterpolator implements Interpolator

{
	/**
	* steepness for the return curve.  The higher this value is, the more abrupt and sharp the increase.  The default value is 1.
	*/
	private double steepness= 1;
	private double span, scale, lowerX, lowerY;
	private double savedLowerX, savedLowerY, upperX, upperY;
	/**
	* The basic constructor is given 2 points between which an exponential curve is derived.
	*/
	public ExponentialInterpolator(double loX, double loAmp, double hiX, double hiAmp)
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
		if (loAmp > hiAmp)
		{
			tmp= loAmp;
			loAmp= hiAmp;
			hiAmp= tmp;
		}
		span= hiX - loX;
		scale= (hiAmp - loAmp) / (Math.exp(steepness) - 1);
		lowerX= loX;
		lowerY= loAmp;
		savedLowerX= loX;
		upperX= hiX;
		savedLowerY= loAmp;
		upperY= hiAmp;
	}
	void refresh()
	{
		setInterp(savedLowerX, savedLowerY, upperX, upperY);
	}
	/**
	* @see Interpolator#interp
	* @see Interpolator
	*/
	@Override
	public double interp(double d)
	{
		return (Math.exp((d - lowerX) / span * steepness) - 1) * scale + lowerY;
	}
	/**
	* sets the steepness of the curve.
	*/
	public void setSteepness(double steep)
	{
		this.steepness= steep;
		refresh();
	}
	public static void main(String[] args)
	{
		ExponentialInterpolator ai= new ExponentialInterpolator(0, 1, 1, 1000);
		ai.setSteepness(2);
		System.out.println(ai.interp(1) + "");
	}
}
