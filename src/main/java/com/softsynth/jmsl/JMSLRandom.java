package com.softsynth.jmsl;

import java.util.Date;

/**
 * Various kinds of random number generator algorithms.
 */
public class JMSLRandom
{
    private static int seed = 10;
    private static int seedCounter = 0;
    public static int NUM_GAUSS_LOOPS = 20;
    
    /** Initialize the random sequence using clock time. */
    public static void randomize()
    {
        seed = (int) (new Date().getTime() % 65536);
    }
    
    /** Set the random sequence to a repeatable starting point. */
    public static void setSeed( int seedv )
    {
        seed = seedv;
    }
    
    /** Get the current seed value. */
    public static int getSeed()
    {
        return seed;
    }
    
    /**
     * Return an integer seed based on some clock counts and an internal
     * counter.
     */
    public static synchronized int nextSeed()
    {
        seedCounter += 173;
        int timePart = (int) new Date().getTime();
        return (Math.abs((timePart^seedCounter) % 65536));
    }
    
    /** Return a fudged linear random value 0.0 to 1.0. */
    public static double choose()
    {
        seed = (seed*25173 + 13849) % 65536;
        return seed / 65536.0;
    }
    
    /**
     * Return a value from 0 to maxValue-1.
     * @see #choose(double maxValue)
     * @see #choosePlusMinus(int maxValue)
     * @see #choose(int minValue, int maxValue)
     */
    public static int choose( int maxValue )
    {
        return (int)(choose()*maxValue);
    }
    
    /**
     * Return a value from 0.0 up to but not including maxValue.
     * @see #choose(int maxValue)
     * @see #choosePlusMinus(double maxValue)
     * @see #choose(double lowValue, double maxValue)
     */
    public static double choose( double maxValue )
    {
        return( choose() * maxValue );
    }
    
    /**
     * Return a value from lowValue to maxValue-1.
     * @see #choose(double lowValue, double maxValue)
     */
    public static int choose( int lowValue, int maxValue )
    {
        return (int) (Math.floor(choose() * (maxValue - lowValue) + lowValue));
    }
    
    /**
     * Return a value from lowValue up to but not including maxValue.
     * @see #choose(int lowValue, int maxValue)
     */
    public static double choose( double lowValue, double maxValue )
    {
        return choose() * (maxValue - lowValue) + lowValue;
    }
    
    /**
     * Return a value from -maxPlusMinus to +maxPlusMinus inclusive.
     * @see #choose(double maxPlusMinus)
     * @see #choose(int maxValue)
     */
    public static int choosePlusMinus( int maxPlusMinus )
    {
        return choose( (2 * maxPlusMinus) + 1 ) - maxPlusMinus;
    }
    
    /**
     * Return a value from -maxPlusMinus up to but not including maxPlusMinus.
     * @see #choosePlusMinus(int maxPlusMinus)
     * @see #choose(double maxValue)
     */
    public static double choosePlusMinus( double maxPlusMinus )
    {
        return choose( 2.0 * maxPlusMinus ) - maxPlusMinus;
    }
    
    /** Returns random value with variance and mean specified using a
     * bell curve distribution.
     */
    public static double gauss( double variance, double mean )
    {
        return gaussVar( variance, mean );
    }
    
    /** Returns random value with variance and mean specified using a
     * bell curve distribution.
     */
    static public double gaussVar( double variance, double mean )
    {
        double result = 0.0;
        for( int i=0; i<NUM_GAUSS_LOOPS; i++ )
        {
            result += choose();
        }
        
        result = result - (NUM_GAUSS_LOOPS/2);
        result = result * Math.sqrt(12.0/NUM_GAUSS_LOOPS);
        
        // Use sqrt because standardDeviation = sqrt(variance).
        result = (result * Math.sqrt(variance)) + mean;
        
        return result;
    }
    
    /** Returns random value with standard deviation and mean specified using a
     * bell curve distribution.
     */
    public static double gaussSD( double standardDeviation, double mean )
    {
        double result = 0.0;
        for( int i=0; i<NUM_GAUSS_LOOPS; i++ )
        {
            result += choose();
        }
        
        result = result - (NUM_GAUSS_LOOPS/2);
        result = result * Math.sqrt(12.0/NUM_GAUSS_LOOPS);
        
        result = (result * standardDeviation) + mean;
        
        return result;
    }
    
    /**
     * Test the random number generator.
     * Return zero if it works properly.
     */
    public static int selfTest()
    {
        // Make sure it only responds from 0.0 to desired range.
        for( int i=0; i<1000; i++ )
        {
            double value = choose( 5.0 );
            if( (value < 0.0) || (value >= 5.0) ) return 1;
        }
        
        // Make sure all the ints are returned.
        int[] histogram = new int[5];
        for( int i=0; i<1000; i++ )
        {
            int value = choose( 5 );
            if( (value < 0) || (value > 4) ) return 2;
            histogram[value]++;
        }
        
        for( int i=0; i<histogram.length; i++ )
        {
            if( histogram[i] == 0 ) return 3;
        }
        
        // Make sure choosePlusMinus stays in range.
        for( int i=0; i<1000; i++ )
        {
            int value = choosePlusMinus( 4 );
            if( (value < -4) || (value > 4) ) return 4;
        }
        
        return 0;
    }
    
    /** Test the random number generator. */
    public static void main( String[] args )
    {
        randomize();
        int [] histogram = new int[4];
        for( int i=0; i<100000; i++ )
        {
            int value = choose(-2, 2);
            histogram[value+2]++;
        }
        for( int i=0; i<histogram.length; i++ )
        {
            System.out.println( i + strings[3] + histogram[i] );  //$NON-NLS-1$
        }
        System.out.println( strings[0] );  //$NON-NLS-1$
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for( int i=0; i<100; i++ )
        {
            double result = gauss( 0.01, 1.0 );
            System.out.print( " " + result );  //$NON-NLS-1$
            max = Math.max( max, result );
            min = Math.min( min, result );
            if( (i%6) == 5 ) System.out.println("");  //$NON-NLS-1$
        }
        System.out.println( strings[6] + min + strings[5] + max );  //$NON-NLS-1$
        int nums = 1000000;
        long t0 = System.currentTimeMillis();
        for( int i=0; i<nums; i++ )
        {
            gauss( 0.0, 6.0 );
        }
        long t1 = System.currentTimeMillis();
        System.out.println( strings[2] + nums + strings[1] + (t1-t0) + strings[4] );  //$NON-NLS-1$
    }
    
    private static final String[] strings;
    
    static
    {
        // Each packed string holds length-prefixed parts, XOR-encoded by position.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0005';
        int position = -1;
        int key = 92;
        boolean lastPacked = false;
        while( packedLength > 0 )
        {
            position++;
            char[] chars = packed.substring( position, position + partLength ).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch( index % 7 )
                {
                    case 0: mask = 57; break;
                    case 1: mask = 87; break;
                    case 2: mask = 97; break;
                    case 3: mask = 112; break;
                    case 4: mask = 45; break;
                    case 5: mask = 106; break;
                    default: mask = 46; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while( index < chars.length );
            decoded[count++] = new String( chars ).intern();
            position += partLength;
            if( position < packedLength )
            {
                partLength = packed.charAt( position );
            }
            else if( !lastPacked )
            {
                packed = "";
                packedLength = packed.length();
                partLength = '\u000b';
                position = -1;
                key = 101;
                lastPacked = true;
            }
            else
            {
                break;
            }
        }
        strings = decoded;
    }
}
