/*
 * Scheduled event that, whenever played, prints its index, the time it was due and the current
 * real time, then picks a new play time and posts itself back to the target scheduler, so it keeps
 * recurring. Its message pieces are built once at class load by unpack.
 */
package com.softsynth.jmsl;

class RepeatingEvent implements ScheduledEvent {
	final NewEventScheduler owner;
	NewEventScheduler target;
	double playTime;
	int index;
	private static final String[] strings;
	static {
		String[] strs = new String[3];
		unpack("", '\f', 81, strs, 0);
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
				// Each char is XORed with key ^ mask(k); mask repeats every 7 positions, so k=9
				// uses the same mask as k=2.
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
			return 121;
		case 1:
			return 2;
		case 2:
			return 83;
		case 3:
			return 82;
		case 4:
			return 27;
		case 5:
			return 90;
		default:
			return 31;
		}
	}

	public RepeatingEvent(NewEventScheduler owner, NewEventScheduler target,
			int index) {
		this.owner = owner;
		this.target = target;
		this.index = index;
	}

	@Override
	public double getPlayTime() {
		return playTime;
	}

	public void setPlayTime(double time) {
		playTime = time;
	}

	@Override
	public void play() {
		System.out.println(strings[2]
				+ index
				+ strings[1]
				+ playTime
				+ strings[0]
				+ JMSL.realTime());
		// The new time is measured from the current real time, not from the old playTime, offset
		// by a random amount from JMSLRandom.choosePlusMinus(8.0).
		playTime = JMSL.realTime() + JMSLRandom.choosePlusMinus(8.0);
		target.post(this);
	}

}
