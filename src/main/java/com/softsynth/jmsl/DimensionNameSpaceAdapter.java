package com.softsynth.jmsl;

import com.softsynth.jmsl.util.ObjectArrayEnumerator;

import java.util.Enumeration;
import java.util.Vector;

public class DimensionNameSpaceAdapter implements DimensionNameSpace{
	Vector namedDimensions = new Vector();
	
	public int getNumberOfNames() { return namedDimensions.size(); }
	public int dimension() {
		int max = -1;
        for(int i=0; i<namedDimensions.size(); i++) {
          max = Math.max( ((NamedDimension)namedDimensions.elementAt(i)).getDimension(), max );
		}
		return max+1;
	}
	public String getDimensionName( int dimension ) {
		NamedDimension nd = findDimension( dimension );
		if( nd != null ) return nd.getName();
		else return null;
	}
	public int getDimension( String name ) { 
		int result = -1;
		for(int i=0; i<namedDimensions.size(); i++) {
			NamedDimension nd = (NamedDimension)namedDimensions.elementAt(i);
			if( nd.getName().equalsIgnoreCase( name ) ) {
				result = nd.getDimension();
				break;
			}
		}
		return result;
	}
	public void setDimensionName( int dimension, String name ) {
		NamedDimension nd = findDimension( dimension );
		if( nd == null ) {
			nd = new NamedDimension();
			nd.setDimension(dimension);
			namedDimensions.addElement( nd );
		}
		nd.setName( name );
	}
	public double getLowLimit( int dim ) { 
		NamedDimension nd = findDimension( dim );
		return (nd != null) ? nd.getMin() : 0.0;
	}
	public double getHighLimit( int dim ) {
		NamedDimension nd = findDimension( dim );
		return (nd != null) ? nd.getMax() : 0.0;
	}
	public void setLimits( int dim, double low, double high ) {
		NamedDimension nd = findDimension( dim );
		nd.setMax( high );
		nd.setMin( low );
	}
	public void setDefault( int dim, double value ) {
		findDimension( dim ).setDefault( value );
	}
	public double getDefault( int dim ) {
		NamedDimension nd = findDimension( dim );
		return (nd != null) ? nd.getDefault() : 0.0;
	}
	public java.util.Enumeration dimensionNames() {
		Object[]names = new Object[namedDimensions.size()];
		
		for(int i =0; i<namedDimensions.size(); i++ )
			names[i] = ((NamedDimension)namedDimensions.elementAt(i)).getName();
		
		return new ObjectArrayEnumerator( names );
	}
	
	private NamedDimension findDimension( int dim ) {
		NamedDimension nd = null;
		
		for(int i=0; i<namedDimensions.size(); i++) {
			if( dim == (nd=(NamedDimension)namedDimensions.elementAt(i)).getDimension() ) break;
			else nd = null;
		}
		
		return nd;
	}
	
	/** Test routine for this class. */
	static public void main( String args[] ) {
		DimensionNameSpaceAdapter dnsa = new DimensionNameSpaceAdapter();
		
		dnsa.setDimensionName( 0, labels[4] );
		dnsa.setDimensionName( 3, labels[1] );
		dnsa.setDimensionName( 6, labels[2] );
		
		System.out.println( labels[0]+dnsa.dimension() );
		
		Enumeration dimensionNames = dnsa.dimensionNames();
		
		while( dimensionNames.hasMoreElements() ) {
			String dname = (String)dimensionNames.nextElement();
			
			System.out.println( labels[5]+dname+labels[3]+dnsa.getDimension( dname ) );
		}
		
		System.exit( 0 );
	}
	private static final String[] labels;

	// Decodes the label table from two encoded blocks, each with its own key.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = '\u000b';
		int position = -1;
		int key = 23;
		boolean lastBlock = false;
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 88;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 106;
						break;
					default:
						mask = 9;
						break;
				}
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
			chunkLength = '\b';
			position = -1;
			key = 114;
		}
		labels = decoded;
	}
}
