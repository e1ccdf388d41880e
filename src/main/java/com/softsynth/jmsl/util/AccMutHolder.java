/*
 * Joins one getter and its setter by reflection, so a property can be shown and edited as text.
 * getCurrentValueAsString() calls the getter and turns its result into a String.
 * setCurrentValueFromString() turns the text into the setter's parameter type with convert() and
 * then calls the setter. Reflection errors are passed on to the caller.
 */
package com.softsynth.jmsl.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Holds a matching accessor (getXxx) and mutator (setXxx) of a bean class,
 * and reads and writes that property as a String.
 * @see BeanInspector
 */
public class AccMutHolder
{
	private Class beanClass;
	private Method accessor;
	private Method mutator;

	public AccMutHolder(Class beanClass, Method accessor, Method mutator)
	{
		this.beanClass = beanClass;
		this.accessor = accessor;
		this.mutator = mutator;
	}

	/** @return name of the property: the accessor name without its three letter prefix */
	public String getProperty()
	{
		// Assumes a three letter prefix, so "getCount" gives "Count".
		return accessor.getName().substring(3);
	}

	/** @return the property's current value in target, as a String */
	public String getCurrentValueAsString(Object target) throws IllegalAccessException, InvocationTargetException
	{
		// String.valueOf turns a null result into "null".
		return String.valueOf(accessor.invoke(target, new Object[0]));
	}

	/** Convert value to the mutator's parameter type and set the property in target. */
	public void setCurrentValueFromString(Object target, String value) throws IllegalAccessException, InvocationTargetException
	{
		// Only the first parameter type of the setter is used.
		mutator.invoke(target, new Object[] { convert(mutator.getParameterTypes()[0], value) });
	}

	private static Object convert(Class type, String value)
	{
		if (type == String.class)
			return value;
		// Every type except String and char is parsed from the trimmed text, so " 12 " becomes the
		// int 12. Text that does not parse throws NumberFormatException.
		String s = value.trim();
		if ((type == int.class) || (type == Integer.class))
			return Integer.valueOf(s);
		if ((type == double.class) || (type == Double.class))
			return Double.valueOf(s);
		if ((type == float.class) || (type == Float.class))
			return Float.valueOf(s);
		if ((type == long.class) || (type == Long.class))
			return Long.valueOf(s);
		if ((type == short.class) || (type == Short.class))
			return Short.valueOf(s);
		if ((type == byte.class) || (type == Byte.class))
			return Byte.valueOf(s);
		// Boolean.valueOf gives true only for "true" in any case; any other text becomes false.
		if ((type == boolean.class) || (type == Boolean.class))
			return Boolean.valueOf(s);
		// A char is taken from the untrimmed text, so its first character counts even if it is a
		// space. Empty text throws StringIndexOutOfBoundsException.
		if ((type == char.class) || (type == Character.class))
			return Character.valueOf(value.charAt(0));
		// Property types not listed above cannot be set from text.
		throw new IllegalArgumentException("cannot set a " + type.getName() + " from a String");
	}

	@Override
	public String toString()
	{
		return getProperty() + " (" + accessor.getReturnType().getName() + ") in " + beanClass.getName()
				+ ": " + accessor.getName() + "(), " + mutator.getName() + "()";
	}
}
