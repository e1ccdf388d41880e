/*
 * SequentialCollection calls choose once per repeat and plays the child returned, with JMSLRandom
 * picking the index.
 */
package com.softsynth.jmsl;

/**
 * Chooses one child of a SequentialCollection at random, each with the same chance.
 *
 * @see SequentialCollection#setBehavior
 */
public class UniformRandomBehavior
{
	/** @return a random child of the collection, or null if it has none */
	public Composable choose(SequentialCollection collection)
	{
		// An empty collection gets null before JMSLRandom is asked for anything.
		if(collection.size() == 0)
			return null;
		return collection.getChild(JMSLRandom.choose(collection.size()));
	}
}
