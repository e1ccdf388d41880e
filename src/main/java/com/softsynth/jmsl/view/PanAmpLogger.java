/*
 * Logs pan, amplitude, mute and solo changes for a channel to standard output, each callback
 * printing the channel and its new value between labels from a messages table that the static
 * block fills once when the class loads.
 */
package com.softsynth.jmsl.view;

import com.softsynth.jmsl.PanAmpListener;

class PanAmpLogger implements PanAmpListener {
	public void panAmpChange(int channel, double pan, double amp) {
		System.out.println(messages[1]+channel+messages[2]
		+pan+messages[3]+amp);
	}

	public void muteChange(int channel, boolean mute) {
		System.out.println(messages[0]+channel+messages[4]
			+mute);
	}

	public void soloChange(int channel, boolean solo) {
		System.out.println(messages[1]+channel+messages[5]
			+solo);
	}
	/**
	 * Set only by the static initializer; the callbacks read indexes 0 to 5 of the six-slot array.
	 */
	private static final String[] messages;
	static{
		// decode the packed strings, part by part; each part after the first
		// is preceded by its length
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 7;
		int pos = -1;
		int seed = 53;
		boolean lastPart = false;
		while (packedLength > 0)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int k = 0;
			do
			{
				int mask;
				switch (k % 7)
				{
					case 0: mask = 23; break;
					case 1: mask = 32; break;
					case 2: mask = 96; break;
					case 3: mask = 113; break;
					case 4: mask = 48; break;
					case 5: mask = 125; break;
					default: mask = 59; break;
				}
				// Each character is XORed with the seed combined with one of seven masks, chosen
				// by its position modulo 7.
				chars[k] = (char) (chars[k] ^ (seed ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength)
			{
				// The character just after a part holds the length of the next part.
				partLength = packed.charAt(pos);
			}
			else if (lastPart)
			{
				break;
			}
			else
			{
				// Once the first packed string is used up, decoding restarts on a second one with
				// its own seed, and lastPart ends the loop after it.
				packed = "";
				packedLength = "".length();
				partLength = 7;
				pos = -1;
				seed = 126;
				lastPart = true;
			}
		}
		messages = decoded;
	}
}
