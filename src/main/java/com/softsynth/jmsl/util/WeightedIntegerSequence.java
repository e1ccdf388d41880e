package com.softsynth.jmsl.util;

/**********************************************************************************
 * Generate integers based on a weighting factor. Chances of a value
 * being generated is proportional to its weight.
 * <P>
 * Example:
 * <P>
 *
 * <PRE>
 *WeightedIntegerSequence seq = new WeightedIntegerSequence(new double[] {1,2,3,2,1});// lower mid range
 *seq.randomize();
 *for( int i=0; i<1000000; i++ ) seq.next();
 *for( int i=0; i<seq.getDistribution().length; i++ )
 * System.out.println(seq.getDistribution()[i]);
 * </PRE>
 */
public class WeightedIntegerSequence extends SequencerGeneratorAdapter {
	private double[] weights;
	private int[] distribution;
	private static final String[] messages;
	private static final int[] XOR_KEYS = new int[] { 88, 89, 15, 95, 85, 103, 32 };

	// Decode the string table, stored as length-prefixed parts.
	static {
		String[] strs = new String[2];
		int i_strs = 0;

		String s = "";
		int s_length = s.length();
		int c_pos = -1;
		char c = '/';
		while (s_length > 0) {
			char[] chars = s.substring(++c_pos, c_pos + c).toCharArray();
			int hPos = 0;
			do {
				chars[hPos] ^= (52 ^ XOR_KEYS[hPos % 7]);
				hPos++;
			} while (hPos < chars.length);
			strs[i_strs++] = new String(chars).intern();
			if ((c_pos += c) < s_length) {
				c = s.charAt(c_pos);
				continue;
			}
			break;
		}
		messages = strs;
	}

	public WeightedIntegerSequence(double[] weights) {
		this.weights = weights;
		distribution = new int[weights.length];
	}

	public int[] getDistribution() {
		return distribution;
	}

	public double[] getWeights() {
		return weights;
	}

	@Override
	public int next() {
		double totalWeight = 0.0;
		for (int i = 0; i < weights.length; i++)
			totalWeight += weights[i];
		double choice = getRandomDriver().choose(totalWeight);
		int nextVal = 0;
		double sum = 0.0;
		for (int i = 0; i < weights.length; i++) {
			sum += weights[i];
			if (sum > choice) {
				nextVal = i;
				break;
			}
		}
		distribution[nextVal]++;
		return nextVal;
	}

	@Override
	public void setNext(int next) {
		System.out.println(messages[0]);
	}

	@Override
	public int getNext() {
		int n = super.getNext();
		distribution[n]--;
		return n;
	}

	/**
	 * test
	 */
	public static void main(String args[]) {
		double[] dd = { 1.0, 2.0, 3.0, 2.0, 1.0 };
		WeightedIntegerSequence seq = new WeightedIntegerSequence(dd);
		seq.randomize();
		for (int i = 0; i < 1000000; i++)
			seq.next();
		for (int i = 0; i < seq.getDistribution().length; i++)
			System.out.println("" + i + messages[1] + seq.getDistribution()[i]);
	}

}
