/*
 * Builds an array of random envelope points stored as duration/value pairs, with durations
 * rescaled to add up to a requested total. The shorter constructors chain to the five-argument
 * one. That constructor fills every slot with JMSLRandom.choose(), pins some slots to fixed
 * values, then scales the remaining durations. getData hands back the result, and print lists it
 * with a running time.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.JMSLRandom;

/**
 *
 * Class for producing random Env data, e.g. for testing.
 *
 */
public class RandomEnvDataMaker {
	/* Interleaved pairs: even indices are durations, odd indices are values. */
	double[] data;

	public RandomEnvDataMaker(double total, int numPoints) {
		this(total, numPoints, true);
	}

	public RandomEnvDataMaker(double total, int numPoints, boolean startAtZero) {
		this(total, numPoints, startAtZero, false, true);
	}

	/**
	 * Example from main: total 2.0, numPoints 2 and endRead true make 3 points and 6 slots. Slots
	 * 3 and 5 become 0.0 and slot 4 becomes 0.01, and slots 0 and 2 are scaled to sum 1.99, so all
	 * durations add to 2.0.
	 */
	public RandomEnvDataMaker(double total, int numPoints, boolean startAtZero, boolean startRead, boolean endRead) {
		if (endRead) {
			numPoints++;
		}
		data = new double[numPoints * 2];
		for (int i = 0; i < (numPoints * 2); i++) {
			data[i] = JMSLRandom.choose();
		}
		// These indices use the enlarged numPoints: 2n-1 is the last value, 2n-2 the last duration
		// and 2n-3 the value before it.
		if (startAtZero && endRead) {
			data[(2 * numPoints) - 3] = 0.0;
		}
		if (startAtZero) {
			data[(2 * numPoints) - 1] = 0.0;
		}
		if (endRead) {
			data[(2 * numPoints) - 2] = 0.01;
		}

		double sum = 0.0;
		int startIndex = 0;
		int endPointIndex = numPoints;
		if (startRead) {
			data[0] = 0.01;
			startIndex = 1;
		}
		if (endRead) {
			endPointIndex = numPoints - 1;
		}
		// Only durations from startIndex up to endPointIndex are summed and scaled; the fixed 0.01
		// durations keep their value and are taken out of total below.
		for (int i = startIndex; i < endPointIndex; i++) {
			sum += data[(i * 2)];
		}
		if (startRead) {
			total -= 0.01;
		}
		if (endRead) {
			total -= 0.01;
		}
		double mult = total / sum;
		for (int i = startIndex; i < endPointIndex; i++) {
			data[(i * 2)] *= mult;
		}
	}

	/**
	 * Returns the array itself, so changes made by a caller alter this object's data.
	 */
	public double[] getData() {
		return data;
	}

	public void print() {
		double time = 0.0;
		for (int i = 0; i < (data.length / 2); i++) {
			System.out.println("" + i + labels[0] + data[(i * 2)] + labels[1] + data[(i * 2) + 1]);
			time += data[(i * 2)];
		}
		System.out.println(labels[2] + time);
	}

	public static void main(String[] args) {
		JMSLRandom.randomize();
		new RandomEnvDataMaker(2.0, 2, true, false, true).print();
	}

	private static final String[] labels;

	static {
		// Decode the packed label texts; each part is preceded by its length.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 2;
		int position = -1;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int length = chars.length;
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 62;
					break;
				}
				chars[index] = (char) (chars[index] ^ (25 ^ mask));
				index++;
			} while (index < length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position >= packedLength) {
				break;
			}
			partLength = packed.charAt(position);
		}
		labels = decoded;
	}
}
