/*
 * Callback for changes made to an object, given the object that changed.
 */
package com.softsynth.jmsl;

/**
 * Is told when an object has been edited, e.g. by a BeanEditor.
 */
public interface EditListener
{
	public void objectEdited(Object obj);
}
