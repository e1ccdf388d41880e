package com.softsynth.jmsl.util;

/** a class to deal with recurrence relations for harmonic polynomials */
public class HarmonicPolynomial {

	/** base polynomials and precomputed recurrences */
	static final Polynomial twoX;
	static final Polynomial chebyshev0;
	static final Polynomial chebyshev1;
	static final Polynomial chebyshev2;
	static final Polynomial chebyshev3;
	static final Polynomial chebyshev4;
	static final Polynomial chebyshev5;
	private static final String[] lookupStrings;
	
	static {
		twoX = new Polynomial(2.0, 0.0);
		chebyshev0 = new Polynomial(1.0);
		chebyshev1 = new Polynomial(1.0, 0.0);
		chebyshev2 = TRecurse(2);
		chebyshev3 = TRecurse(3);
		chebyshev4 = TRecurse(4);
		chebyshev5 = TRecurse(5);
		
		int keyid = -1;
		String delegate = "";
		int nKeys = delegate.length();
		char curkey = '\u0002';
			
		lookupStrings = new String[3];
		int xid = 0;

		while(nKeys > 0)
		{
			char[] mca = delegate.substring(++keyid, keyid + curkey).toCharArray();
			int n = 0;
			
			do
			{
				int mask;
				switch(n % 7)
				{
					case 0: mask = 51; break;
					case 1: mask = 105; break;
					case 2: mask = 110; break;
					case 3: mask = 36; break;
					case 4: mask = 69; break;
					case 5: mask = 49; break;
					default: mask = 54; break;
				}
				mca[n] ^= 125 ^ mask;
			} while(++n < mca.length);

			lookupStrings[xid++] = (new String(mca)).intern();
		
			if((keyid += curkey) >= nKeys) break;
			curkey = delegate.charAt(keyid);
		}
		
	}

	/** an iterator for harmonic recurrence relations */
	public static Polynomial T(int i)
	{
		if(i == 0) return chebyshev0;
		if(i == 1) return chebyshev1;
		if(i == 2) return chebyshev2;
		if(i == 3) return chebyshev3;
		if(i == 4) return chebyshev4;
		if(i == 5) return chebyshev5;
		return Polynomial.minus(Polynomial.mult(T(i-1), twoX), T(i-2));
	}

	/** another iterator for harmonic recurrence relations */
	public static Polynomial TRecurse(int i)
	{
		if(i==0) return chebyshev0;
		if(i==1) return chebyshev1;
		return Polynomial.minus(Polynomial.mult(TRecurse(i-1), twoX), TRecurse(i-2));
	}

	/** prints the first polynomials with their computation times */
	public static void main(String[] args)
	{
		for(int i=-1; ++i<20;)
		{
			long start = System.currentTimeMillis();
			Polynomial poly = T(i);
			long end = System.currentTimeMillis();
			System.out.println(i + lookupStrings[0]+poly+lookupStrings[1]+(end-start)+lookupStrings[2]);
		}
	}
}
