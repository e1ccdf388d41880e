/*
 * Reports music time in native ticks computed from the shared synthesizer's current time in
 * seconds. It sleeps by converting ticks back to seconds for the synthesizer's sleepUntil.
 * getNativeTicks keeps the last time it read and a repeat counter across calls, so it can print a
 * warning stack trace when the time stops advancing.
 */
package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.DefaultMusicClock;

/**
 * DefaultMusicClock synchronized to the time of the JSynMusicDevice synthesizer.
 */
public class JSyn2SynthClock extends DefaultMusicClock {

	double lastTime = 0.0;
	int sameTimeCount = 0;

	@Override
	public long getNativeTicks() {
		String marker = JSynSimpleUnitVoiceInstrument.getSharedValue();
		double time = JSynMusicDevice.instance().getSynthesizer().getCurrentTime();
		// Warn when the synthesizer time has not advanced for many calls.
		if (time == lastTime) {
			// Because of the post-increment, the warning fires when the old count is 51, on the
			// 52nd equal reading in a row, then the count restarts.
			if (sameTimeCount++ > 50) {
				new RuntimeException(warningMessage()).printStackTrace();
				sameTimeCount = 0;
				if (marker == null) {
					sameTimeCount = 0;
				}
			}
		} else {
			sameTimeCount = 0;
		}
		lastTime = time;
		// For example, a rate of 1000 and a time of 2.5 seconds give 2500 ticks, with any fraction
		// truncated.
		return (long) (getNativeRate() * time);
	}

	@Override
	public void sleepUntilNative(long nativeTicks) throws InterruptedException {
		JSynMusicDevice.instance().getSynthesizer()
				.sleepUntil(nativeTicks / getNativeRate());
	}

	private static final String warningMessage() {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= 120 ^ (int) 86;
				break;
			case 1:
				chars[i] ^= 120 ^ (int) 21;
				break;
			case 2:
				chars[i] ^= 120 ^ (int) 97;
				break;
			case 3:
				chars[i] ^= 120 ^ (int) 51;
				break;
			case 4:
				chars[i] ^= 120 ^ (int) 65;
				break;
			case 5:
				chars[i] ^= 120 ^ (int) 39;
				break;
			default:
				chars[i] ^= 120 ^ (int) 108;
				break;
			}
		}
		return new String(chars).intern();
	}

}
