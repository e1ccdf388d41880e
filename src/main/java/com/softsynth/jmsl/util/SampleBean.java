/*
 * Bean with one property each of String, int and double, starting at "sample", 1 and 0.5, for
 * exercising the bean editor.
 */
package com.softsynth.jmsl.util;

/** A bean for testing BeanEditor. */
public class SampleBean
{
	private String name = "sample";
	private int count = 1;
	private double amplitude = 0.5;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public double getAmplitude()
	{
		return amplitude;
	}

	public void setAmplitude(double amplitude)
	{
		this.amplitude = amplitude;
	}

}
