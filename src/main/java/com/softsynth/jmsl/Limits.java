/*
 * Holds a low and high bound for a numeric parameter, plus a current value that can wander within
 * them. randomStep adds a random signed amount of at most about range and clips the result into
 * the bounds. The static clipTo and within helpers do the same bounding for plain values. The
 * instance versions apply them to the stored limits.
 */
package com.softsynth.jmsl;

import java.io.Serializable;

/**
 Minimum and maximum limits to a parameter.
 */
public class Limits implements Serializable
{
	double low;
	double high;
	double value;
	/**
	 * Step width for randomStep; it stays 7 unless the three-argument constructor or setRange
	 * changes it.
	 */
	double range = 7;
	
	/** constructor has explicit minimum and maximum */
	public Limits(double lo, double hi )
	{
		low = lo;
		high = hi;
		// The first value comes from JMSLRandom.choose over low and high+1, and this constructor
		// does not pass it through clip.
		value = JMSLRandom.choose(low,high+1);
	}
	/** constructor has explicit minimum and maximum and a step range */
	public Limits(double lo, double hi, double step )
	{
		this( lo, hi );
		range = step;
	}
	/** Generate a new value based on the range. Can be positive or negative. */
	public double randomStep() 
	{ 
		// The value is clipped after each step, so a value sitting at a bound stays there whenever
		// the step points outward.
		value = clip( value + JMSLRandom.choosePlusMinus(range) );
		return value;
	}	
	public double getValue() { return value; }
	public int getIntValue() { return (int) value; }
	public void setValue( double v ) { value = v; }
	public double getRange() { return range; }
	public void setRange( double r ) { this.range = r; }
	public double getLow() { return low;  }
	public double getHigh() { return high;  }
	/**
	 * Changes only the bounds; the current value is not clipped until the next randomStep or clip
	 * call.
	 */
	public void setLimits( double lo, double hi ) { low=lo; high=hi; }
	
	public String toString()
	{
		return strings[0]+low+strings[1]+high+"";
	}
	public double clip( double in ) { return clipTo(in, low, high); }
	
	/**
	 * A NaN input fails both comparisons and is returned unchanged.
	 */
	public static double clipTo(double in, double lo, double hi) {
		if(in > hi) {
			in = hi;
		} else if(in < lo) {
			in = lo;
		}
		return in;
	}

	public static int clipTo(int in, int lo, int hi) {
		if(in > hi) {
			in = hi;
		} else if(in < lo) {
			in = lo;
		}
		return in;
	}

	public static boolean within(double _in, double lo, double hi) {
		return _in >= lo && _in <= hi;
	}

	public static boolean within(int _in, int lo, int hi) {
		return _in >= lo && _in <= hi;
	}

	public boolean within(double _in) {
		return within(_in, low, high);
	}

	public boolean within(int _in) {
		// The bounds are truncated toward zero, so with low 2.7, within(2) is true while
		// within(2.0) is false.
		return within(_in, (int) low, (int) high);
	}

	public static void main(String[] arg)
	{ 
		int i=0;
		// Prints ten truncated values, each one step of size up to 1 from the last, all kept
		// within 10 to 50.
		JMSL.now();
		ParallelCollection.isNotFlagged();
		JMSLRandom.randomize();
		Limits lim = new Limits( 10, 50, 1 ); 
		do {
			System.out.print( ((int) lim.getValue()) + " " );
			lim.randomStep();
			i++;
		}
		while( i < 10 );
	}

	private static final String[] strings;

	static {
		String[] tmp = new String[2];
		int tmpId = 0;
		String s = "";
		int sLen = s.length();
		char c1 = 8;
		int n = -1;
		// Same scheme as in KeyTranslator, with XOR value 127 and a different seven-character key.
		while (sLen > 0) {
			char[] data = s.substring(++n, n + c1).toCharArray(); // next char group
			int len = data.length;
			int i = 0;
			do {
				data[i] = (char)(data[i] ^ 127 ^ (i % 7 == 0 ? 'z'  : i % 7 == 1 ? '8' : i % 7 == 2 ? '9' : i % 7 == 3 ? ' ' : i % 7 == 4 ? 'N' : i % 7 == 5 ? 'G' : 'c'));
				i++;
			} while (i < len);
			tmp[tmpId++] = new String(data).intern();
			n += c1;
			if (n < sLen) {
				c1 = (char)s.charAt(n); // length of the next group
			} else {
				break;
			}
		}
		strings = tmp;
	}

}
