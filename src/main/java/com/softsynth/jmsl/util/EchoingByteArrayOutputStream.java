/*
 * Collects written bytes in memory and, when JMSL verbosity is VERBOSE, also prints each byte as a
 * char to standard output.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.JMSL;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class EchoingByteArrayOutputStream extends OutputStream {
	ByteArrayOutputStream buffer;
	
	public EchoingByteArrayOutputStream () {
		super();
		buffer = new ByteArrayOutputStream();
	}
	
	@Override
	public void write( int c ) {
		if (JMSL.verbosity==JMSL.VERBOSE) System.out.print((char)c);
		buffer.write( c );
	}
	
	@Override
	public String toString() {
		return buffer.toString();
	}
}
