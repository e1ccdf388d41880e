/*
 * Unchecked, so code adding to a MusicShape need not declare or catch it; it carries only a
 * message.
 */
package com.softsynth.jmsl;

/**
 * Thrown when an element added to a MusicShape does not have
 * the dimension of the MusicShape.
 */
public class MusicShapeDimensionException extends RuntimeException
{
	public MusicShapeDimensionException(String message)
	{
		super(message);
	}
}
