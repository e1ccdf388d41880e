/*
 * Polynomial arithmetic on coefficient arrays stored lowest power first. The public constructor
 * reverses its argument into that order. Every constructor and operation trims zero leading terms,
 * so the array length is the degree plus one. mult() and minus() build raw arrays and wrap them
 * through fromLowestFirst().
 */
package com.softsynth.jmsl.util;

/** A polynomial in x with real coefficients.
 * The constructor takes the coefficients from the highest power down to the constant term,
 * so <code>new Polynomial(2.0, 0.0)</code> is 2x and <code>new Polynomial(1.0)</code> is 1.
 * @see ChebyshevPolynomial
 */
public class Polynomial
{
	/** coefficients[i] multiplies x to the power i. */
	private double[] coefficients;

	/** Create a polynomial from its coefficients, highest power first. */
	public Polynomial(double... highestFirst)
	{
		// No arguments give a single zero coefficient, the zero polynomial.
		int n = Math.max(1, highestFirst.length);
		double[] c = new double[n];
		for (int i = 0; i < highestFirst.length; i++)
		{
			// Reverses the order. For example, (4, 0, -3, 0) becomes [0, -3, 0, 4], which is 4x^3
			// - 3x.
			c[highestFirst.length - 1 - i] = highestFirst[i];
		}
		coefficients = trim(c);
	}

	private static Polynomial fromLowestFirst(double[] lowestFirst)
	{
		// The no-argument constructor only makes an instance; its zero coefficient is replaced at
		// once.
		Polynomial p = new Polynomial();
		p.coefficients = trim(lowestFirst);
		return p;
	}

	/** Drop the zero coefficients of the highest powers, keeping at least the constant term. */
	private static double[] trim(double[] c)
	{
		int n = c.length;
		// Stops at length 1, so an all-zero array keeps one zero constant term and never becomes
		// empty.
		while ((n > 1) && (c[n - 1] == 0.0))
			n--;
		if (n == c.length)
			return c;
		double[] t = new double[n];
		System.arraycopy(c, 0, t, 0, n);
		return t;
	}

	private double coefficient(int power)
	{
		// Powers past the stored length count as zero, so minus() can subtract polynomials of
		// different degree.
		return (power < coefficients.length) ? coefficients[power] : 0.0;
	}

	/** @return the product a*b */
	public static Polynomial mult(Polynomial a, Polynomial b)
	{
		// Multiplies every term by every term, adding each product into the slot for power i + j.
		// For example, (x + 1)(x - 1) fills [-1, 0, 1], which is x^2 - 1.
		double[] c = new double[a.coefficients.length + b.coefficients.length - 1];
		for (int i = 0; i < a.coefficients.length; i++)
		{
			for (int j = 0; j < b.coefficients.length; j++)
			{
				c[i + j] += a.coefficients[i] * b.coefficients[j];
			}
		}
		return fromLowestFirst(c);
	}

	/** @return the difference a-b */
	public static Polynomial minus(Polynomial a, Polynomial b)
	{
		double[] c = new double[Math.max(a.coefficients.length, b.coefficients.length)];
		for (int i = 0; i < c.length; i++)
		{
			c[i] = a.coefficient(i) - b.coefficient(i);
		}
		// Trimming drops terms that cancel, so (x^2 + x) - x^2 has degree 1.
		return fromLowestFirst(c);
	}

	private static String number(double d)
	{
		// Whole numbers print without ".0". The limit keeps the long cast exact.
		if ((d == Math.rint(d)) && (Math.abs(d) < 1.0e15))
			return Long.toString((long) d);
		return Double.toString(d);
	}

	/** Terms from the highest power down, for example "4x^3 - 3x". */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int power = coefficients.length - 1; power >= 0; power--)
		{
			double c = coefficients[power];
			// Zero terms are skipped, except a constant when nothing has been written yet, so the
			// zero polynomial prints "0".
			if ((c == 0.0) && ((power > 0) || (sb.length() > 0)))
				continue;
			if (sb.length() == 0)
			{
				if (c < 0.0)
					sb.append("-");
			}
			else
			{
				sb.append((c < 0.0) ? " - " : " + ");
			}
			double m = Math.abs(c);
			// A coefficient of 1 is written only for the constant term, so [1, 0, -1] prints "-x^2
			// + 1".
			if ((m != 1.0) || (power == 0))
				sb.append(number(m));
			if (power > 0)
				sb.append("x");
			if (power > 1)
				sb.append("^" + power);
		}
		return sb.toString();
	}
}
