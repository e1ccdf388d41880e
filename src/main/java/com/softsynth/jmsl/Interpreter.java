package com.softsynth.jmsl;

public class Interpreter
{
    private String name = strings[3] + instanceCount++;  //$NON-NLS-1$
    private static int instanceCount = 1;
    public String getName()
    {
        return name;
    }
    
    public double interpret( double time, double deltaTime, double [] playEvent, Instrument instrument )
    {
        // Just print the event.
        JMSL.out.print( getName() + strings[2] + instrument + strings[1] + time + strings[0] );  //$NON-NLS-1$
        JMSL.printDoubleArray( playEvent );
        return time + (playEvent[0]*deltaTime);
    }
    
    private static final String[] strings;
    
    static
    {
        // Each packed string holds length-prefixed parts, XOR-encoded by position.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0007';
        int position = -1;
        int key = 76;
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
                    case 0: mask = 37; break;
                    case 1: mask = 120; break;
                    case 2: mask = 28; break;
                    case 3: mask = 15; break;
                    case 4: mask = 31; break;
                    case 5: mask = 69; break;
                    default: mask = 120; break;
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
                key = 74;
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
