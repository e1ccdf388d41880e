package com.softsynth.jmsl.util;

import com.softsynth.jmsl.score.Measure;

/**
 * Representation of a Time Signature, which is stored a a fraction of beats per measure, and beat length.
 * 
 */

public class TimeSignature 
	{
	int numerator, denominator;
	private Measure measure;	// associated measure object
	public static final TimeSignature FOUR_FOUR;
	public static final String copyright;

	static
		{
		if (isDisabled())
			{
			setDisabled(true);
			}
		// decode the obfuscated string, one character per pass
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do
			{
			int mask;
			switch (index % 7)
				{
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 111;
					break;
				}
			chars[index] = (char) (chars[index] ^ (14 ^ mask));
			index++;
			}
		while (index < chars.length);
		copyright = new String(chars).intern();
		FOUR_FOUR = new TimeSignature(4, 4);
		}
	

	/**
	* Create a time signature with the givin numerator and denominator.
	* 
	* @param numerator beats per measure
	* @param denominator that is a power of 2 that defines the length of one beat
	* 
	*/
	public TimeSignature(int numerator, int denominator)
		{
		this.numerator = numerator;
		this.denominator = denominator;
		}
		
	/**
	 * Create a copy of a TimeSignature.
	 * 
	 * @param ts timeSignature to copy
	 */
	public TimeSignature(TimeSignature ts) {
		this(ts.getNumerator(),ts.getDenominator());
	}
	
	/**
	 * Set numerator, denominator.
	 * @param n numerator
	 * @param d denominator
	 */
	public void set(int n, int d) {
		numerator = n;
		denominator = d;
	}
	
	
	/**
	 * Set numerator, denominator from a different TimeSignature object.
	 * @param ts TimeSignature to copy
	 */
	public void set(TimeSignature ts) {
		set(ts.getNumerator(),ts.getDenominator());
	}
	
	
	/**
	 * Returns the TimeSignature numerator, beats per measure.
	 * @return numerator
	 */
	public int getNumerator()
		{
		return numerator;
		}

	/**
	 * Returns the denominator: power of 2 that sets the beat length.
	 * 
	 * @return denominator
	 */
	public int getDenominator()
		{
		return denominator;		
		}		

	/**
	 * Returns the total number of beats: numerator * time per beat.
	 * 
	 * @return total beat
	 */
	public double getTotalTime() {
		return numerator * (4.0/denominator);
	}
	
	/**
	 * Returns the duration of one beat, where a quarter note is 1.0.
	 * 
	 * @return time per beat
	 */
	public double getTimePerBeat() {
		return 4.0/denominator;
	}
	
	/**
	 * Returns true if this is the same as another TimeSignature.
	 * 
	 * @return equality
	 */
	public boolean equals(Object obj)
		{
		if (obj == this)
		    return true;

		if( ! (obj instanceof TimeSignature) ) return false;
		TimeSignature other = (TimeSignature) obj;

		if ( (numerator == other.getNumerator()) && ( denominator == other.getDenominator())) return true;
		
		// default
		return false;
		}
		
	/**
	  * hashCode needed to mimic equals behavior.
	  * 
	  * @return hashed value
	  */	
	public int hashCode()
		{
		int result = 17;
		result = 37*result + numerator;
		result = 37*result + denominator;
		return result;
		}
	
	public String toString() {
		return numerator + " " + denominator;	
		}
	
	public Measure getMeasure() {
		return measure;
	}

	public void setMeasure(Measure measure) {
		this.measure = measure;
	}

	/**
	 * Test time signature functions
	 */
	static public void main(String[] args)
		{
		// simple 4 / 4
		TimeSignature fourfour = new TimeSignature(4, 4);

		// 5/8
		TimeSignature fiveeight = new TimeSignature(5, 8);

		// 3/16
		TimeSignature threesixteen = new TimeSignature(3, 16);

		// 5/8 again!
		TimeSignature fiveeight2 = new TimeSignature(5, 8);

		// test total beat time
		System.out.println(fourfour.getTotalTime());
		System.out.println(fiveeight.getTotalTime());
		System.out.println(threesixteen.getTotalTime());
		
		// test equalities
		System.out.println(fourfour.equals(fiveeight));
		System.out.println(fiveeight2.equals(fiveeight));

		}  
		/**
		 * Global disabled flag.
		 * 
		 * @param state disabled (true) or not (false)
		 */
		static private boolean disabled;
		static public void setDisabled(boolean state)
		{
		disabled = state;
		}
		
		static public boolean isDisabled()
			{
			return disabled;
			}
		static public boolean isEnabled()
			{
			return !isDisabled();
			}

								   
}
