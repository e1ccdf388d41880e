package com.softsynth.jmsl.util.classbrowser;

/** Notified about each class a ClassBrowser finds.
@see com.softsynth.jmsl.util.classbrowser.ClassBrowser
*/
public interface ClassListener
{
	/** @param className full name of the class found */
	public void handleClass (String className);
}
