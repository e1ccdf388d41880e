package com.softsynth.jmsl;

class LurkerReporter implements PlayLurker {
	private static final String[] strings;

	@Override
	public void notifyPlayLurker(double time, MusicJob job, int n) {
		System.out.println(strings[0] + n + strings[1] + time);
	}
	static {
		String[] strs = new String[2];
		unpack("", '-', 117, strs, 0);
		strings = strs;
	}

	/**
	 * Splits a packed string into length-prefixed chunks, unscrambles each chunk
	 * and stores it in out starting at index. Returns the next free index.
	 */
	private static int unpack(String packed, int length, int key, String[] out, int index) {
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
				k++;
			} while (k < chars.length);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int k) {
		switch (k % 7) {
		case 0:
			return 60;
		case 1:
			return 5;
		case 2:
			return 74;
		case 3:
			return 53;
		case 4:
			return 85;
		case 5:
			return 117;
		default:
			return 109;
		}
	}

}
