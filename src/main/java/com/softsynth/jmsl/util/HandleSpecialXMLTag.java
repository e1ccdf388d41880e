package com.softsynth.jmsl.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/** Implemented by objects that write and read XML tags of their own,
 * besides the bean properties SimpleXMLSaver writes.
 * @see SimpleXMLSaver
 */
public interface HandleSpecialXMLTag
{
	/** Write the object's own tags. */
	void writeSpecialXMLTags(PrintWriter out) throws IOException;

	/** Handle one of the object's own tags read back.
	 * @return true if the tag was the object's own and has been handled
	 */
	boolean handleSpecialTag(String tag, Hashtable attributes);
}
