/*
 * Gets and sets a single name string; implementers decide any naming rules.
 */
package com.softsynth.jmsl;

/**
 * Something that has a name which can be set and queried.
 *
 * @see GenericNamable
 */
public interface Namable
{
	public String getName();

	public void setName(String name);
}
