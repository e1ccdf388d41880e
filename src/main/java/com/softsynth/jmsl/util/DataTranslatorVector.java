package com.softsynth.jmsl.util;

import com.softsynth.jmsl.DataTranslator;
import com.softsynth.jmsl.MusicJob;

import java.util.Enumeration;
import java.util.Vector;

/** Vector of DataTranslators that can invoke them in sequence.*/

public class DataTranslatorVector extends Vector implements DataTranslator {


	/** Apply translations in order.*/
	@Override
	public double[] translate( MusicJob mj, double[] values) {
		Enumeration elist = elements();
		while( elist.hasMoreElements() ) {
			DataTranslator dt = (DataTranslator) elist.nextElement();
			values = dt.translate ( mj, values );
		}
		return values;
	}
}
