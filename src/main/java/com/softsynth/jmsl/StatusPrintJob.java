/*
 * MusicJob that reports its lifecycle on standard output: start prints one message, each repeat
 * prints the repeat counter, the total repeats and the time stamp, and stop prints two messages
 * before ending the JVM. Each repeat returns its time stamp plus 1.0, e.g. 10.0 becomes 11.0. The
 * strings array is filled by two unpack calls at class load.
 */
package com.softsynth.jmsl;

/**
 * MusicJob that prints status messages to standard output and exits the
 * application when stopped.
 */
class StatusPrintJob extends MusicJob {

    @Override
    public double start( double timeStamp ) {
        System.out.println( strings[0] );        
        return timeStamp;
    }
    
    @Override
    public double stop( double timeStamp ) {
        System.out.println( strings[4] );        
        System.out.println( strings[2] );        
        // System.exit halts the JVM, so the return below is not reached when the exit succeeds.
        System.exit(0);
        return timeStamp;
    }
    
    @Override
    public double repeat( double timeStamp ) {
        System.out.println( strings[3] + getRepeatCount() + strings[1]+ getRepeats() + strings[5] + timeStamp);
        return (timeStamp + 1.0);
    }    
    private static final String[] strings;
    static {
        String[] strs = new String[6];
        int si = 0;
        si = unpack( "", 'Q', 85, strs, si );
        // The second call starts at the index returned by the first, so its strings follow the
        // first batch without overwriting it.
        unpack( "", '+', 33, strs, si );
        strings = strs;
    }

    /**
     * Splits a packed string into length-prefixed chunks, unscrambles each chunk
     * and stores it in out starting at index. Returns the next free index.
     */
    private static int unpack( String packed, int length, int key, String[] out, int index ) {
        int pos = 0;
        if( packed.length() == 0 ) return index;
        while( true ) {
            char[] chars = packed.substring( pos, pos + length ).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ (key ^ mask( k )));
                k++;
            } while( k < chars.length );
            out[index++] = new String( chars ).intern();
            pos += length;
            if( pos >= packed.length() ) {
                return index;
            }
            // Each later chunk's length is read from the prefix char before it; only the first
            // chunk uses the caller's length argument.
            length = packed.charAt( pos );
            pos++;
        }
    }

    private static int mask( int k ) {
        switch( k % 7 ) {
            case 0:
                return 8;
            case 1:
                return 76;
            case 2:
                return 2;
            case 3:
                return 19;
            case 4:
                return 110;
            case 5:
                return 10;
            default:
                return 109;
        }
    }

}
