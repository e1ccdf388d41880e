/*
 * Bean with an int and a char property, each with a matching getter and setter, for exercising
 * save and load.
 */
package com.softsynth.jmsl.util;

/** A bean for testing SimpleXMLSaver. */
public class FunkyBean
{
	private int intVal;
	private char chVal;

	public int getIntVal()
	{
		return intVal;
	}

	public void setIntVal(int intVal)
	{
		this.intVal = intVal;
	}

	public char getChVal()
	{
		return chVal;
	}

	public void setChVal(char chVal)
	{
		this.chVal = chVal;
	}
}
