package com.softsynth.jmsl.util;

/** An object that can be built from the attributes of an XML element. */
public interface XMLCreatable
{
	/** Set the property named by an attribute from its value. */
	void handleAttribute(String name, String value);

	/** @return the object built from the attributes */
	Object create();
}
