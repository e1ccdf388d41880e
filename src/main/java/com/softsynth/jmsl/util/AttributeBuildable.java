/*
 * Lets an object update its derived state once all its bean properties have been set.
 */
package com.softsynth.jmsl.util;

/** An object that rebuilds itself after its attributes (bean properties) have been set.
 * @see BeanEditor
 */
public interface AttributeBuildable
{
	void buildFromAttributes();
}
