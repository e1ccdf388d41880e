package com.softsynth.jmsl.util;

import com.softsynth.jmsl.JMSLRandom;

/**
 *
 * Random number generator.
 *
 * <pre>
 * RandomDriver rand = new RandomDriver();
 * // linear congruental
 * rand.randomize();
 * double match = rand.choose();
 * System.out.println(&quot;match is &quot; + match);
 * </pre>
 *
 * @see JMSLRandom
 */
public class RandomDriver {
	private final int modulus = 65536;
	private final int multiplier = 25173;
	private final int increment = 13849;
	private int seed;

	public RandomDriver() {
		seed = 10;
	}

	/**
	 * Return the current seed.
	 * 
	 * @return seed
	 */
	public int getSeed() {
		return seed;
	}

	/**
	 * Set the seed.
	 * 
	 * @param seed
	 *            seed
	 */
	public void setSeed(int seed) {
		this.seed = seed;
	}

	/**
	 * Randomize the seed.
	 */
	public void randomize() {
		seed = JMSLRandom.nextSeed();
	}

	/**
	 * Return a random number between 0.0 (inclusive) and 1.0 (exclusive).
	 *
	 * @return a random number
	 */
	public double choose() {
		/* Implement linear congruental randon number generator. */
		seed = ((seed * multiplier) + increment) % modulus;
		return (seed / (double) modulus);
	}

	/**
	 * Return a random number between 0 (inclusive) and number (exclusive).
	 *
	 * @return a random integer
	 */
	public int choose(int number) {
		return (int) (choose() * number);
	}

	/**
	 * Return a random number between 0.0 (inclusive) and number (exclusive).
	 *
	 * @return a random double
	 */
	public double choose(double number) {
		return (number * choose());
	}

	/**
	 * Return a random number between <code>minimum</code> (inclusive) and
	 * <code>maximum</code> (exclusive).
	 *
	 * @return a random integer
	 */
	public int choose(int minimum, int maximum) {
		return (int) Math.floor(minimum + choose() * (maximum - minimum));
	}

	/**
	 * Return a random number between <code>minimum</code> (inclusive) and
	 * <code>maximum</code> (exclusive).
	 *
	 * @return a random double
	 */
	public double choose(double minimum, double maximum) {
		return minimum + (maximum - minimum) * choose();
	}

	/**
	 * Return a random number between -<code>number</code> (inclusive) and
	 * <code>number</code> (inclusive).
	 * 
	 * @return a random integer
	 */
	public int choosePlusMinus(int number) {
		return choose((2 * number) + 1) - number;
	}

	/**
	 * Return a random number between -<code>number</code> (inclusive) and
	 * <code>number</code> (exclusive).
	 * 
	 * @return a random double
	 */
	public double choosePlusMinus(double number) {
		return (choose(number * 2.0) - number);
	}

	/**
	 * Return a gaussian random number with statistics depending on
	 * <code>stdDev</code> and <code>mean</code>.
	 *
	 * @return a random double
	 */
	public double gauss(double stdDev, double mean) {
		double choose = 0;
		/* Sum 8 calls to Random. */
		for (int i = 0; i < 8; i++) {
			choose += choose();
		}
		/* This gives results of average 4.0 and range 0 to 8. */
		choose -= 4.0; /* set range around 0 */
		choose *= stdDev; /* set standard deviation to stdDev */
		choose += mean; /* set center of distribution to mean */

		return choose;
	}

	/**
	 * Check the range and spread of generated numbers. Returns 0 if no problems.
	 */
	public int checkDistribution() {
		/* Check distribution for numBuckets */
		int numBuckets = 5;
		int numSamples = 1000;
		for (int i = 0; i < numSamples; i++) {
			double choose = choose((double) numBuckets);

			if ((choose < 0.0) || (choose >= numBuckets)) {
				return 1;
			}
		}
		/* Make sure all buckets are filled */
		int[] buckets = new int[numBuckets];
		for (int i = 0; i < numSamples; i++) {
			int d = choose(numBuckets);
			if ((d < 0) || (d > (numBuckets - 1))) {
				return 2;
			}
			buckets[d]++;
		}
		/* Make sure there were some in each bucket */
		for (int i = 0; i < buckets.length; i++) {
			if (buckets[i] == 0) {
				return 3;
			}
		}
		/* Check distribution for plus/minus */
		int maxRand = 4;
		for (int i = 0; i < numSamples; i++) {
			int choose = choosePlusMinus(maxRand);
			if ((choose < -maxRand) || (choose > maxRand)) {
				return 4;
			}
		}
		return 0; /* If code reaches here, there were no problems */
	}

	public static void main(String[] args) {
		/* Create two RandomDrivers with same starting seed. */
		RandomDriver rand0 = new RandomDriver();
		RandomDriver rand1 = new RandomDriver();

		rand0.randomize();
		rand1.randomize();

		/* Check match. */
		for (int i = 0; i < 20; i++) {
			System.out.println("" + rand0.choose(100) + " " + rand1.choose(100));
		}

		System.out.println("" + rand0.checkDistribution() + separator + rand1.checkDistribution());
	}

	private static final String separator;

	static {
		// Decode the separator text.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 114;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 60;
				break;
			case 3:
				mask = 50;
				break;
			case 4:
				mask = 45;
				break;
			case 5:
				mask = 116;
				break;
			default:
				mask = 100;
				break;
			}
			chars[index] = (char) (chars[index] ^ (124 ^ mask));
			index++;
		} while (index < length);
		separator = new String(chars).intern();
	}
}
