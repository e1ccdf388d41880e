/*
 * Builds Chebyshev polynomials as Polynomial objects with the recurrence T(n) = 2x*T(n-1) -
 * T(n-2). The static block stores T0 through T5, and T(n) returns these for n up to 5 and recurses
 * for higher n. TRecurse recurses all the way down to T0 and T1, and the static block uses it to
 * make T2 through T5. The main method times each T call.
 */
package com.softsynth.jmsl.util;

/** Chebyshev polynomials.*/

public class ChebyshevPolynomial {
	/**
	 * Multiplier applied to T(n-1) in the recurrence.
	 */
	static final Polynomial twoX;
	static final Polynomial t0;
	static final Polynomial t1;
	static final Polynomial t2;
	static final Polynomial t3;
	static final Polynomial t4;
	static final Polynomial t5;

	/**
	 * t0 and t1 must be set before the TRecurse calls, because TRecurse returns them as its base
	 * cases.
	 */
	static
	{
		twoX = new Polynomial(2.0, 0.0);
		t0 = new Polynomial(1.0);
		t1 = new Polynomial(1.0, 0.0);
		t2 = TRecurse(2);
		t3 = TRecurse(3);
		t4 = TRecurse(4);
		t5 = TRecurse(5);
	}

	/** Get the Chebyshev polynomial; T0 thru T5 are pre-stored, higher polynomials are built recursively from them
	*/
	public static Polynomial T (int power) {
		if (power==0) return t0;
		if (power==1) return t1;
		if (power==2) return t2;
		if (power==3) return t3;
		if (power==4) return t4;
		if (power==5) return t5;
		// Each call makes two recursive calls, so the work grows exponentially with power; the
		// stored T0 to T5 only cut off the lowest levels.
		return Polynomial.minus(Polynomial.mult(T(power-1),twoX), T(power-2));
	}

	/** Get the Chebyshev polynomial; only T0 and T1 are pre-stored, higher polynomials are created recursively
	*/
	public static Polynomial TRecurse (int power) {
		if (power==0) return t0;
		if (power==1) return t1;
		return Polynomial.minus(Polynomial.mult(TRecurse(power-1),twoX), TRecurse(power-2));
	}


	/** for testing */
	public static void main (String[] args) {
		// Times each polynomial in milliseconds, which shows how the recursive cost grows as power
		// rises.
		for (int power = 0; power < 20; power++) {
			long milliseconds = System.currentTimeMillis();
			Polynomial p = T( power );
			long after = System.currentTimeMillis();
			System.out.println( ""+power+labels[2]+p+labels[1]+(after-milliseconds)+labels[0]);
		}
	}

	private static final String[] labels;
	static
	{
		String[] labels1 = new String[3];
		int i = 0;
		String tempString = "";
		int length = tempString.length();
		int start = -1;
		int end = 13;
		while (length > 0)
		{
			start++;
			char[] characters = tempString.substring(start, start + end).toCharArray();
			int character = 64;
			int next = 0;
			do
			{
				characters[next] = (char) (characters[next] ^ (character ^ (new int[] {'/', 'R', 'd', '#', 'Y', 'c', 'n'}[next % 7])));
				next++;
			} while (next < characters.length);
			labels1[i++] = new String(characters).intern();
			start += end;
			if (start >= length)
				break;
			end = tempString.charAt(start);
		}
		labels = labels1;
	}


}
