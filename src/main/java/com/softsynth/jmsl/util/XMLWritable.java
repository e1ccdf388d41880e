package com.softsynth.jmsl.util;

/** An object that can write itself as XML. */
public interface XMLWritable
{
}
