/*
 * Stand-in for the Max host's system class (com.cycling74.max.MaxSystem), which only
 * exists when running inside the Max environment. This stand-in answers as a program
 * running outside Max does: asking for the Max version fails, so JMSL's Max path stays shut.
 */
package com.cycling74.max;

public class MaxSystem
{
	/** Outside Max there is no Max version to report: always throws. */
	public static int[] getMaxVersionInts()
	{
		// Inside Max, this call returns the running version's numbers instead of throwing.
		throw new UnsatisfiedLinkError("not running inside Max");
	}
}
