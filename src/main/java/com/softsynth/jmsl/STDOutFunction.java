/*
 * Three output calls that mirror print, println with text, and a bare line break.
 */
package com.softsynth.jmsl;

/**
 * Where JMSL prints its messages.
 *
 * @see JMSL#setSTDOut
 * @see DefaultSTDOut
 */
public interface STDOutFunction
{
	public void print(String s);

	public void println(String s);

	public void println();
}
