package com.softsynth.jmsl.util;

/** An object that can be built from the attributes of an XML element. */
public interface XMLCreatable
{
}
