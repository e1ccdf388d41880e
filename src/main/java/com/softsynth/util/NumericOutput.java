/*
 * Both public formatters build a digit string without a sign, then pad adds the sign and the
 * padding needed to reach the width. Text longer than the width is returned whole, not cut.
 */
package com.softsynth.util;

/**
 * Formats numbers as right justified text of a fixed width, for tables of
 * numbers printed in columns.
 */
public class NumericOutput {

	/**
	 * Format an integer in decimal, padded on the left with spaces to the
	 * given width.
	 */
	public static String integerToString(int n, int width) {
		return integerToString(n, width, false, 10);
	}

	/**
	 * Format an integer in the given radix, padded on the left to the given
	 * width, with zeros if leadingZeros is true, else with spaces. Digits above
	 * nine are written in upper case.
	 */
	public static String integerToString(int n, int width,
			boolean leadingZeros, int radix) {
		// The digits come from the absolute value, so -255 in radix 16 gives "FF" with negative
		// set to true.
		String digits = Integer.toString(Math.abs(n), radix).toUpperCase();
		return pad(n < 0, digits, width, leadingZeros);
	}

	/**
	 * Format a double with the given number of digits after the decimal point,
	 * padded on the left with spaces to the given width.
	 */
	public static String doubleToString(double d, int width, int places) {
		java.math.BigDecimal value = new java.math.BigDecimal(Math.abs(d));
		// BigDecimal holds the exact binary value of d, and rounding half up acts on that value:
		// 1.25 with one place gives 1.3, and 2.5 with zero places gives 3.
		value = value.setScale(places, java.math.RoundingMode.HALF_UP);
		// A value that rounds to zero, such as -0.001 with two places giving 0.00, gets no minus
		// sign.
		boolean negative = (d < 0.0) && (value.signum() != 0);
		return pad(negative, value.toPlainString(), width, false);
	}

	private static String pad(boolean negative, String digits, int width,
			boolean leadingZeros) {
		StringBuffer buffer = new StringBuffer();
		int length = digits.length() + (negative ? 1 : 0);
		if (leadingZeros) {
			// With zeros the sign comes first, so -5 at width 4 gives "-005"; with spaces it gives
			// "  -5".
			if (negative) {
				buffer.append('-');
			}
			for (int i = length; i < width; i++) {
				buffer.append('0');
			}
		} else {
			for (int i = length; i < width; i++) {
				buffer.append(' ');
			}
			if (negative) {
				buffer.append('-');
			}
		}
		buffer.append(digits);
		return buffer.toString();
	}
}
