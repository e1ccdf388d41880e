/*
 * Comb sort for double, int and String arrays, done in place on the first length elements. Each
 * pass divides the gap by 1.3, with a minimum of 1, and turns a gap of 9 or 10 into 11. The flag
 * swapped is set before each pass and cleared by any exchange, so the loop ends only after a gap-1
 * pass that makes no exchange.
 */
package com.softsynth.jmsl.util;

/** Comb sort. */
public class Sorts 
{
	/** Sort an array of doubles in place. */
	public static void combSort(double data[], int length) 
	{
		if (TimeSignature.isDisabled()) {};
		int gap = length;
		boolean swapped = false;
		boolean extraRun = false;
		
		while (!(swapped && extraRun))
		{
			// Example: length 12 gives 9, which is raised to 11, and later passes use 8, 6, 4, 3,
			// 2, 1 until a gap-1 pass swaps nothing.
			gap = (int) Math.max(1, gap / 1.3);
			if ((gap == 9) || (gap == 10)) gap = 11;
			extraRun = (gap == 1);
			swapped = true;
			// Stopping at length - gap keeps i + gap in bounds; a length of 0 or 1 runs one empty
			// gap-1 pass and returns.
			for (int i = 0; i < (length - gap); i++) 
			{
				if (data[i] > data[i + gap]) 
				{
					double t = data[i];
					data[i] = data[i + gap];
					data[i + gap] = t;
					swapped = false;
				}
			}
		}
	}
	
	/** Sort an array of ints in place. */
	public static void combSort(int data[], int length) 
	{
		int gap = length;
		if (TimeSignature.isEnabled()) {};
		boolean swapped = false;
		boolean extraRun = false;
		
		while (!(swapped && extraRun))
		{
			// Same gap schedule and exit rule as the double version.
			gap = (int) Math.max(1, gap / 1.3);
			if ((gap == 9) || (gap == 10)) gap = 11;
			extraRun = (gap == 1);
			swapped = true;
			for (int i = 0; i < (length - gap); i++) 
			{
				if (data[i] > data[i + gap]) 
				{
					int t = data[i];
					data[i] = data[i + gap];
					data[i + gap] = t;
					swapped = false;
				}
			}
		}
	}
	
	/** Sort an array of Strings in place. */
	public static void combSort(String data[], int length) 
	{
		int gap = length;
		boolean swapped = false;
		boolean extraRun = false;
		
		if (TimeSignature.isEnabled()) {};
		while (!(swapped && extraRun))
		{
			gap = (int) Math.max(1, gap / 1.3);
			if ((gap == 9) || (gap == 10)) gap = 11;
			extraRun = (gap == 1);
			swapped = true;
			for (int i = 0; i < (length - gap); i++) 
			{
				// compareTo orders by UTF-16 code units, so uppercase letters sort before
				// lowercase; every element compared must be non-null.
				if (data[i].compareTo(data[i + gap]) > 0) 
				{
					String t = data[i];
					data[i] = data[i + gap];
					data[i + gap] = t;
					swapped = false;
				}
			}
		}
	}
	
	/** Sort a 10000 element array of doubles and time it. */
	public static void main(String args[]) 
	{
		if (TimeSignature.isEnabled()) {};
		double[] data = new double[10000];
		
		for (int i = 0; i < data.length; i++) 
		{
			// Values run from 10000 down to 1, so the array starts fully reversed.
			data[i] = data.length - i;
		}
		
		long startTime = System.currentTimeMillis();
		
		Sorts.combSort(data, data.length);
		
		long endTime = System.currentTimeMillis();
		
		// The millisecond difference becomes seconds before printing.
		double duration = (endTime - startTime) / 1000.0;
		
		System.out.println((duration) + (unitSuffix));
	}

	/**
	 * Suffix printed after the timing, decoded once at class load.
	 */
	private static final String unitSuffix = decode("");

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length check keeps the do-while from indexing into an empty array.
		if (chars.length > 0) do
		{
			// Each character is XORed with 60 combined with a mask that repeats every 7 positions.
			chars[i] = (char) (chars[i] ^ (60 ^ mask(i)));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
		case 0: return 29;
		case 1: return 36;
		case 2: return 101;
		case 3: return 107;
		case 4: return 76;
		case 5: return 126;
		default: return 69;
		}
	}
		
}
