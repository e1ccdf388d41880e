package com.softsynth.jmsl.util;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLRandom;
import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;

import java.util.Vector;

/** a class to calculate and use a Harmonic Complexity Index */
public class HarmonicComplexity {

	/** decoded string table */
	private static final String[] lookupStrings;
	/** interval in semitones for each harmonic complexity index */
	public static final int[] harmComplexArr;
	/** interval name for each harmonic complexity index */
	public static final String[] harmComplexIntervalNamesArr;

	/** decode the string table and initialize the above arrays */
	static
	{
		lookupStrings = new String[17];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char curkey = '\u0002';
		int keyid = -1;
		int scoreChars = 31;
		boolean secondTable = false;
		while(packedLength > 0)
		{
			char[] mca = packed.substring(++keyid, keyid + curkey).toCharArray();
			int n = 0;
			do
			{
				int mask;
				switch(n % 7)
				{
					case 0: mask = 93; break;
					case 1: mask = 115; break;
					case 2: mask = 98; break;
					case 3: mask = 7; break;
					case 4: mask = 12; break;
					case 5: mask = 120; break;
					default: mask = 50; break;
				}
				mca[n] ^= scoreChars ^ mask;
			} while(++n < mca.length);
			lookupStrings[count++] = (new String(mca)).intern();

			if((keyid += curkey) < packedLength)
			{
				curkey = packed.charAt(keyid);
				continue;
			}
			if(secondTable) break;
			// continue with the second encoded table
			secondTable = true;
			packed = "";
			packedLength = packed.length();
			curkey = '\u0002';
			keyid = -1;
			scoreChars = 40;
		}

		harmComplexArr = new int[] { 0, 7, 5, 4, 9, 3, 10, 6, 2, 8, 11, 1 };
		harmComplexIntervalNamesArr = new String[] { lookupStrings[4], lookupStrings[12],
							 lookupStrings[7], lookupStrings[5],
							 lookupStrings[8], lookupStrings[0],
							 lookupStrings[3], lookupStrings[11],
							 lookupStrings[14], lookupStrings[10],
							 lookupStrings[9], lookupStrings[16] };
	}

    /** print the weighted table */
    public static void print()
    {
	String s = lookupStrings[13];
	int i = -1;

	while(++i < harmComplexArr.length)
	    s = s + i + lookupStrings[15] + harmComplexArr[i] + "\n";
        JMSL.out.println(s);
    }

    /** gimme a random harmonic complexity */
    public static int gimmeRandomHarmonicComplexity(double stddev, double mean)
    {
	return harmComplexArr[Limits.clipTo((int)JMSLRandom.gauss(mean, stddev), 0, 11)];
    }

    /** gimme a random harmonic complexity */
    public static int gimmeRandomHarmonicComplexity(int maxComplexity)
    {
	return	harmComplexArr[JMSLRandom.choose(maxComplexity+1)];
    }

    /** back-lookup for total harmonic complexity */
    private static int findHarmonicIndex(int key)
    {
	for(int n=-1; ++n<harmComplexArr.length;)
	    if(key == harmComplexArr[n]) return n;
	return 0; // default
    }

    /** get the symbolic name for the interval index n */
    public static String getIntervalName(int index)
    {
	return harmComplexIntervalNamesArr[index];
    }

    /** get all harmonic complexity-related interval names up to and including the
      input index */
    public static String getAllIntervalsUpTo(int index)
    {
	StringBuffer names = new StringBuffer();
	Vector sortOnlyUpToMaxSize = new Vector();
	int n=0;
	while(n <= index)
	{
            sortOnlyUpToMaxSize.add(new Integer(harmComplexArr[n++]));
	}

	boolean didOne = true;

	while(didOne)
	{
	    didOne = false;
	    n=-1;

	    while(++n<sortOnlyUpToMaxSize.size()-1)
	    {
		Integer i1 = (Integer)sortOnlyUpToMaxSize.elementAt(n),
			i2 = (Integer)sortOnlyUpToMaxSize.elementAt(n+1);

		if(i1.intValue() > i2.intValue())
		{
		    sortOnlyUpToMaxSize.setElementAt(i1, n+1);
		    sortOnlyUpToMaxSize.setElementAt(i2, n);
		    didOne=true;
		}
	    }
	}

        int nItrs = -1;
        while(true)
	{
            if(++nItrs >= sortOnlyUpToMaxSize.size()) break;
	    if(nItrs > 0) names.append(" ");	    
	    int j = indexOfHarmonic(((Integer)sortOnlyUpToMaxSize.elementAt(nItrs)).intValue());
	    names.append(harmComplexIntervalNamesArr[j]);
	}

	return names.toString();
    }

    /** calculate total harmonic complexity */
    public static int calcHCM(double[] pitches)
    {
	int complexity = 0;
        int first = (int)pitches[0];
	int next = 0;
	while(true)
        {
            if(++next >= pitches.length) break;
            complexity = Math.max(complexity, findHarmonicIndex((((int)pitches[next]-first)%12)));
        }

        return complexity;
    }

    /** calculate total harmonic complexity */
    public static int calcHCM(MusicShape ms)
    {
        int complexity = 0;
        int first = (int)ms.get(0, 0);
	int next = 0;
	while(true)
        {
            if(++next >= ms.size()) break;
            complexity = Math.max(complexity, findHarmonicIndex((((int)ms.get(next, 0)-first)%12)));
        }

        return complexity;
    }

    /** calculate harmonic complexity range */
    public static int calcHCR(double[] pitches)
    {
        return (((int)pitches[pitches.length-1])-(int)pitches[0])/12;
    }

    /** calculate harmonic complexity range */
    public static int calcHCR(MusicShape ms)
    {
	return (((int)ms.get(ms.size() - 1, 0)) - (int)ms.get(0, 0))/12;
    }

    /** back-lookup for individual harmonic complexity, -1 if not found */
    private static int indexOfHarmonic(int key)
    {
	for(int a=0; a<harmComplexArr.length; a++)
        {
	    if(key == harmComplexArr[a]) return a;
        }
	return -1;
    }

    /** prints the table, some random complexities and the interval names */
    public static void main(String[] args)
    {
	HarmonicComplexity.print();
	for(int i = -1;++i<10;)
	{
	    JMSL.out.print(gimmeRandomHarmonicComplexity(11)+" ");
	}
	double[] pitches = {60., 72.};
	System.out.println();
	for(int i=60; i<72; i++)
	{
	    pitches[1] = i;
	    JMSL.printDoubleArray(pitches);
	    JMSL.out.print(HarmonicComplexity.lookupStrings[6] + calcHCM(pitches));
	    JMSL.out.println(HarmonicComplexity.lookupStrings[1] + calcHCR(pitches));
	}

	int n = -1;
        while(true)
	{
            if(++n>=12) break;
	    System.out.println(n + HarmonicComplexity.lookupStrings[2] + getAllIntervalsUpTo(n));
	}
    }
}
