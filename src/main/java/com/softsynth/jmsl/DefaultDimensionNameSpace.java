/*
 * Supplies a fixed four-dimension name space through one lazily created shared instance. The
 * static initializer builds a message table and fills parallel low, high and default arrays
 * indexed by dimension. The private constructor picks four entries of that table as the dimension
 * names. Lookups read these arrays and the name Vector by index, while the three setters only
 * print a message and leave every value unchanged.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultDimensionNameSpace implements DimensionNameSpace{
    private static Vector names;
    private static double lowLimits[];
    private static double highLimits[];
    private static double defaults[];
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DefaultDimensionNameSpace instance() {
        if( sharedInstance == null ) {
            sharedInstance = new DefaultDimensionNameSpace();
        }
        return sharedInstance;
    }
    
    
    private static DefaultDimensionNameSpace sharedInstance;
    /**
     * names is static, so each construction would rebuild it; going through instance() keeps it to
     * one build.
     */
    private DefaultDimensionNameSpace() {
        names = new Vector();
        names.addElement( messages[6] );
        names.addElement( messages[4] );
        names.addElement( messages[5] );
        names.addElement( messages[1] );
    }
    public int getNumberOfNames() { return 4; }
    public int dimension() { return 4; }
    public String getDimensionName( int dim ) {
        return (String) names.elementAt( dim );
    }
    /**
     * Vector.indexOf matches with String.equals, so case matters, and a name not in the list gives
     * -1.
     */
    public int getDimension( String name ) { return names.indexOf( name ); }
    public void setDimensionName( int dim, String name ) {
        JMSL.out.println(messages[3]);
    }
    /**
     * Only indices 0 to 3 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    public double getLowLimit( int dim ) { return lowLimits[dim]; }
    public double getHighLimit( int dim ) { return highLimits[dim]; }
    public double getDefault( int dim ) { return defaults[dim]; }
    public void setDefault( int dim, double value ) {
        JMSL.out.println(messages[0]);
    }
    public void setLimits( int dim, double low, double high ) {
        JMSL.out.println(messages[2]);
    }	
    public Enumeration dimensionNames() { return names.elements(); }
	private static final String[] messages;

	// Decodes the message table from two encoded blocks, each with its own key.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 'G';
		int position = -1;
		int key = 110;
		boolean lastBlock = false;
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 94;
						break;
					case 5:
						mask = 111;
						break;
					default:
						mask = 14;
						break;
				}
				// Each char is XORed with the block key combined with one of seven masks chosen by
				// its position modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\t';
			position = -1;
			key = 106;
		}
		messages = decoded;
		// Entries line up by dimension: dimension 1, for example, spans 0 to 127 with default 60,
		// and dimension 2 spans 0 to 1 with default 0.5.
		lowLimits = new double[] {
			0.0, 0.0, 0.0, 0.0
		};
		highLimits = new double[] {
			8.0, 127.0, 1.0, 8.0
		};
		defaults = new double[] {
			1.0, 60.0, 0.5, 0.8
		};
	}
}
