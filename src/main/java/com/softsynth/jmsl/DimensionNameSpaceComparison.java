/*
 * Decides whether two dimension name spaces match. Both must be non-null and report the same
 * dimension and name counts. Every name in the first must map through its index to the same name
 * in the second, ignoring case.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;

/**	Checks equality of two dimension name spaces.

 **/ 
public class DimensionNameSpaceComparison {

  public static boolean equals( DimensionNameSpace aDNS, DimensionNameSpace bDNS ) {
    if( (aDNS instanceof DimensionNameSpace) && (bDNS instanceof DimensionNameSpace) ) {
	      if( aDNS.dimension() != bDNS.dimension() ) return false;

	      if( aDNS.getNumberOfNames() != bDNS.getNumberOfNames() ) return false;

				for(Enumeration dimNames = aDNS.dimensionNames(); dimNames.hasMoreElements();) {
					String dimName = (String)dimNames.nextElement();
					if( !dimName.equalsIgnoreCase(bDNS.getDimensionName(aDNS.getDimension(dimName))) ) return false;
				}
		} else return false;

	  return true;
  }
}
