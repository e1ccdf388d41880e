package com.softsynth.jmsl;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

class TrialCheckJob extends MusicJob {

    @Override
    public double start( double timeStamp ) {
        BufferedReader reader = JMSL.getLicenseReader(
            strings[4]);
        if(reader  != null ) {
            try
            {
                String line = reader.readLine();
                while( line != null ) {
                    if( line.startsWith(strings[10]) ) {
                        StringTokenizer tok = new StringTokenizer( line, "" );
                        tok.nextToken();
                        String cmd = tok.nextToken();
                        if( cmd.equals(strings[11]) ) {
                            JMSL.printMessage(strings[0],2);
                            PrintWriter writer = new PrintWriter( new FileWriter( JMSL.getLicenseFile()) );
                            writer.println( strings[8] );
                            writer.close();
                            JMSL.setLicensed(false);
                        } else if( cmd.equals(strings[9]) ) {
                            // nothing to do for this command
                        } else if( cmd.toLowerCase().startsWith(strings[6]) ) {
                            String arg = tok.nextToken();
                            // true on roughly one call in five
                            boolean report = System.currentTimeMillis() % 10L < 2L;
                            double val = Double.parseDouble(arg);
                            if( val > 2.0 && report ) {
                                System.out.println( strings[5]+arg+strings[7]+cmd+strings[2]);
                            }
                        } else if(cmd.equals(strings[1])) {
                            JMSL.printMessage(strings[3],10);
                            JMSL.setLicensed(false);
                        }
                    }
                    line = reader.readLine();
                }
                reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }            
        }
        return timeStamp;
    }
    private static final String[] strings;
    static {
        String[] strs = new String[12];
        int si = 0;
        si = unpack( "", '\u001e', 37, strs, si );
        unpack( "", '\u0006', 89, strs, si );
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
            length = packed.charAt( pos );
            pos++;
        }
    }

    private static int mask( int k ) {
        switch( k % 7 ) {
            case 0:
                return 33;
            case 1:
                return 123;
            case 2:
                return 79;
            case 3:
                return 23;
            case 4:
                return 8;
            case 5:
                return 87;
            default:
                return 58;
        }
    }
}
