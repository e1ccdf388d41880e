/*
 * Sends JMSL's text output directly to System.out, one method for each print form.
 */
package com.softsynth.jmsl;

/**
 * Prints JMSL's messages to System.out.
 *
 * @see JMSL#useSystemOut
 */
public class DefaultSTDOut implements STDOutFunction
{
	@Override
	public void print(String s)
	{
		System.out.print(s);
	}

	@Override
	public void println(String s)
	{
		System.out.println(s);
	}

	@Override
	public void println()
	{
		System.out.println();
	}
}
