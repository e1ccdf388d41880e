package com.softsynth.jmsl;

/**
 *  A simple implementation of Namable to allow naming and
 *  querying of any class.
 *
 */

public class GenericNamable implements Namable
{
	String name;
	
	 @Override
	 public String getName() { return name; }
	 @Override
	 public void	setName( String name ) { this.name = name; }

}
