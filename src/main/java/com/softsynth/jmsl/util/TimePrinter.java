package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Composable;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.Playable;

/** TimePrinter prints out the current time and the time since its last play.
 *   @see Playable
 */
public class TimePrinter implements Playable 
{
	private double lastTime;
	
	/** Print out time. 
	 * @param amp Amplitude that it should play at.
	 * @param caller The calling Composable. */
	@Override
	public double play(double amp, Composable caller) 
	{
		double now = JMSL.now();
		double offset = now - lastTime;
		lastTime = now;
		JMSL.out.println((strings[1]) + now + (strings[0]) + offset);
		return amp;
	}

	private static final String[] strings;
	static {
		strings = unpack("", '\u0006', new String[2]);
	}

	/** Splits a packed literal into length-prefixed chunks and decodes each one. */
	private static String[] unpack(String packed, int firstLength, String[] target)
	{
		int count = 0;
		int length = firstLength;
		int position = -1;
		if (packed.length() == 0) return target;
		while (true)
		{
			position++;
			target[count++] = decode(packed.substring(position, position + length));
			position += length;
			if (position >= packed.length())
				return target;
			length = packed.charAt(position);
		}
	}

	private static String decode(String chunk)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			chars[i] = (char) (chars[i] ^ (88 ^ mask(i)));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
		case 0: return 80;
		case 1: return 106;
		case 2: return 41;
		case 3: return 85;
		case 4: return 69;
		case 5: return 125;
		default: return 68;
		}
	}
	
}
