package com.softsynth.jmsl.util;

import java.io.IOException;
import java.io.PrintWriter;

/** An object that can write itself as XML. */
public interface XMLWritable
{
	void writeXML(PrintWriter out) throws IOException;
}
