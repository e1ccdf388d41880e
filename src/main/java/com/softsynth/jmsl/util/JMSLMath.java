/*
 * Logarithm to any base, by dividing natural logarithms. For example, log(2, 8) is 3.
 */
package com.softsynth.jmsl.util;

/** Math functions that java.lang.Math lacks. */
public class JMSLMath
{
	/** @return the logarithm of x to the given base */
	public static double log(double base, double x)
	{
		return Math.log(x) / Math.log(base);
	}
}
