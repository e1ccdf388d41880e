/*
 * Enumeration over an Object array, from index 0 to the end.
 */
package com.softsynth.jmsl.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of an array of Objects, first to last.
 */
public class ObjectArrayEnumerator implements Enumeration
{
	/**
	 * The array is kept as given, so changes to it while enumerating are seen.
	 */
	private final Object[] array;
	private int index = 0;

	public ObjectArrayEnumerator(Object[] array)
	{
		this.array = array;
	}

	@Override
	public boolean hasMoreElements()
	{
		return index < array.length;
	}

	@Override
	public Object nextElement()
	{
		// Past the last element this throws NoSuchElementException instead of an array index
		// error.
		if(index >= array.length)
			throw new NoSuchElementException();
		return array[index++];
	}
}
