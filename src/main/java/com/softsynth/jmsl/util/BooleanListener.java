/*
 * Callback that reports whether the user accepted (true) or cancelled (false), together with the
 * object that asked.
 */
package com.softsynth.jmsl.util;

/** Notified when the user accepts (true) or cancels (false), for example in a BeanEditor. */
public interface BooleanListener
{
	void booleanSelected(Object source, boolean value);
}
