package com.softsynth.jmsl.util;

class MeasureSpec
{
	TimeSignature signature;
	int count;

	public MeasureSpec (TimeSignature sig, int amount)
	{
		count = amount;
		signature = sig;
	}

	int getCount()
	{
		return count;
	}

	TimeSignature getSignature()
	{
		return signature;
	}

	public String toString()
	{
		return strings[1]+count+strings[0] + signature.toString() ;
	}
	private static final String[] strings;

	// unmasks one chunk; every character is xored with the seed and a key cycling over 7 values
	private static String decode(String chunk, int seed)
	{
		char[] data = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 102; break;
				case 1: mask = 90; break;
				case 2: mask = 111; break;
				case 3: mask = 114; break;
				case 4: mask = 6; break;
				case 5: mask = 44; break;
				default: mask = 64; break;
			}
			data[i] = (char) (data[i] ^ (seed ^ mask));
			i++;
		} while (i < data.length);
		return new String(data).intern();
	}

	// the packed text holds chunks; each chunk after the first is preceded by a char giving its length
	private static int unpack(String packed, int length, int seed, String[] into, int index)
	{
		int off = -1;
		if (packed.length() == 0) return index;
		while (true)
		{
			off++;
			into[index++] = decode(packed.substring(off, off + length), seed);
			off += length;
			if (off >= packed.length()) return index;
			length = packed.charAt(off);
		}
	}

	static {
		String[] strs = new String[2];
		unpack("", 2, 24, strs, 0);
		strings=strs;
	};
}
