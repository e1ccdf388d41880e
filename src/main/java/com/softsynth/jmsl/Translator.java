/*
 * translate maps index i to array[i mod n] plus (i div n) times modulus plus offset. Floor
 * division makes negative indexes continue the pattern downward, and detranslate inverts the
 * mapping. With the scale example, index 9 gives 4 + 12 = 16 and index -1 gives 11 - 12 = -1.
 */
package com.softsynth.jmsl;

/**
 * Translate a linear index into values taken from an array, repeating the array
 * every array.length indices, each repetition raised by the modulus, plus an offset.
 * E.g. the array {0,2,4,5,7,9,11} with modulus 12 translates scale degrees into pitches.
 *
 * @see KeyTranslator
 */
public class Translator
{
	private int[] array = { 0 };
	private int modulus = 1;
	private int offset = 0;

	public void setArray(int[] array)
	{
		this.array = array;
	}

	public void setModulus(int modulus)
	{
		this.modulus = modulus;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	/** Translate index i into a value. */
	public int translate(int i)
	{
		int n = array.length;
		// An empty array makes floorMod divide by zero and throw.
		return array[Math.floorMod(i, n)] + (Math.floorDiv(i, n) * modulus) + offset;
	}

	/**
	 * Find the index that translates into value.
	 * @throws IllegalArgumentException if no index translates into value
	 */
	public int detranslate(int value)
	{
		int v = value - offset;
		// A modulus of zero makes this throw ArithmeticException.
		int rest = Math.floorMod(v, modulus);
		for(int k = 0; k < array.length; k++)
		{
			// The first array entry in the right residue class wins. For 16 that is entry 2 (value
			// 4), and (16-4)/12 = 1 gives index 1*7+2 = 9.
			if(Math.floorMod(array[k], modulus) == rest)
			{
				int repeats = Math.floorDiv(v - array[k], modulus);
				return (repeats * array.length) + k;
			}
		}
		throw new IllegalArgumentException("" + value);
	}
}
