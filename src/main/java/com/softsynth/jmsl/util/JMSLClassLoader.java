/*
 * Finds a class from its full name at run time.
 */
package com.softsynth.jmsl.util;

/** Loads classes by name. */
public class JMSLClassLoader
{
	/** Load a class by its full name, with the thread's context class loader if there is one.
	 * @throws ClassNotFoundException if no such class can be found
	 */
	public static Class load(String className) throws ClassNotFoundException
	{
		// The context class loader can find classes that this class's own loader cannot see. This
		// class's loader is used when the thread has none.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = JMSLClassLoader.class.getClassLoader();
		// true runs the class's static initializers as it is loaded.
		return Class.forName(className, true, loader);
	}
}
