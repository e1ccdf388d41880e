package com.softsynth.jmsl;

/** JMSL plugin. */
public interface JMSLPlugin
{
}
