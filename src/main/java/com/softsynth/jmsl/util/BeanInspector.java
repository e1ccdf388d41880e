/*
 * Loads a class by name and finds its editable properties. buildAccessorsAndMutators splits the
 * class's public methods into two lists by name prefix. pruneMethods then pairs each zero-argument
 * accessor of an accepted type with the first one-argument mutator that has the same name past
 * three characters and a matching parameter type, storing each pair as an AccMutHolder. Calls must
 * go setClassName, buildAccessorsAndMutators, pruneMethods; getAccMutHolders then returns the
 * pairs.
 */
package com.softsynth.jmsl.util;

import java.util.Enumeration;
import java.util.Vector;

/** This class inspects a Java class and pairs up its accessor and mutator methods.
	This class is used by the JMSL BeanEditor class.</P>
*/
public class BeanInspector
{
	String className;
	Class beanClass;
	/**
	 * Filled by buildAccessorsAndMutators and read by pruneMethods and the print methods.
	 */
	Vector accessors = new Vector();
	Vector mutators = new Vector();
	/**
	 * Result of pruneMethods, returned as the same Vector by getAccMutHolders, so callers see
	 * later rebuilds.
	 */
	Vector accMutHolders = new Vector();
	private static final String[] strings;
	// Decode the obfuscated string table.
	static {
		final String[] proto = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = (char) 6;
		int offset = -1;
		int shift = 30;
		boolean secondPass = false;
		while (packedLength > 0) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 98;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 112;
						break;
					case 4:
						key = 70;
						break;
					case 5:
						key = 77;
						break;
					default:
						key = 24;
						break;
				}
				chars[j] = (char) (chars[j] ^ (shift ^ key));
				j++;
			} while (j < chars.length);
			proto[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPass) break;
			// the remaining strings come from a second packed string with another shift
			packed = "";
			packedLength = packed.length();
			segmentLength = (char) 4;
			offset = -1;
			shift = 125;
			secondPass = true;
		}
		strings = proto;
	}
	
	/** Define the name of the class to inspect.
	 *@param className name of class to inspect, ex: java.util.Vector.
	 */
	public void setClassName(String className) throws ClassNotFoundException
	{
		this.className = className;
		// beanClass must be set before buildAccessorsAndMutators, which calls getMethods on it.
		beanClass = JMSLClassLoader.load(this.className);
	}
	
	/** Sort the public methods of the class into accessors and mutators by their name prefix. */
	public void buildAccessorsAndMutators()
	{
		// Cleared first so repeated calls don't leave duplicates.
		accessors.removeAllElements();
		mutators.removeAllElements();
		// getMethods returns public methods, inherited ones included, in no guaranteed order, so
		// pairing order can vary between runs.
		java.lang.reflect.Method[] methods = beanClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			java.lang.reflect.Method method = methods[i];
			String name = method.getName();
			// Because of the else, a method that matches the first prefix never also lands in
			// mutators.
			if (name.startsWith(strings[7])) {
				accessors.addElement(method);
			}
			else if (name.startsWith(strings[4])) {
				mutators.addElement(method);
			}
		}
	}
	
	/**
	 * Compares Class.toString text, which is the bare name for primitives and "class " or
	 * "interface " plus the name otherwise; one entry is matched as a suffix, the rest exactly.
	 */
	boolean isEditableType(Class returnType)
	{
		String type = returnType.toString();
		return (
				(type.equals(strings[0])) ||
				(type.endsWith(strings[8])) ||
				(type.equals(strings[6])) ||
				(type.equals(strings[9])) ||
				(type.equals(strings[1])) ||
				(type.equals(strings[2])) ||
				(type.equals(strings[10])) ||
				(type.equals(strings[11]))
		);
	}
	
	/**
	 * Compares the names past their first three characters, e.g. getTempo and setTempo both give
	 * Tempo; the prefixes themselves are not checked here.
	 */
	boolean namesMatch(java.lang.reflect.Method accessor, java.lang.reflect.Method mutator)
	{
		return (
			accessor.getName().substring(3).equals(
			mutator.getName().substring(3)
		));
	}
	
	/**
	 * True only for an exact parameter count.
	 */
	boolean hasParameterCount(java.lang.reflect.Method mutator, int count)
	{
		Class[] parameters = mutator.getParameterTypes();
		if (parameters.length == count) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads parameters[0], so the caller must first confirm a parameter exists. Types are compared
	 * by their toString text.
	 */
	boolean paramMatchesReturn(java.lang.reflect.Method accessor, java.lang.reflect.Method mutator)
	{
		Class[] parameters = mutator.getParameterTypes();
		return (
			parameters[0].toString().equals(
			accessor.getReturnType().toString()
		));
	}
	
	public void pruneMethods()
	{
		accMutHolders.removeAllElements();
		Enumeration e1 = accessors.elements();
		accessorLoop:
		while (e1.hasMoreElements()) {
			java.lang.reflect.Method accessor = (java.lang.reflect.Method) e1.nextElement();
			Class accReturnType = accessor.getReturnType();
			// only accessors whose return type is in the type list are kept
			if (!isEditableType(accReturnType)) continue;
			// Accessors that take arguments are skipped.
			if (hasParameterCount(accessor,0)) {
				Enumeration e2 = mutators.elements();
				while (e2.hasMoreElements()) {
					java.lang.reflect.Method mutator = (java.lang.reflect.Method) e2.nextElement();
					boolean nameMatches = namesMatch(accessor,mutator);
					// Short-circuiting keeps paramMatchesReturn from running on a mutator with no
					// parameter.
					boolean hasParameterCount = nameMatches && hasParameterCount(mutator,1);
					boolean paramReturnMatch = hasParameterCount && paramMatchesReturn(accessor,mutator);
					boolean mutatorMatchFound = (
											nameMatches &&
											hasParameterCount &&
											paramReturnMatch
					);
					if (mutatorMatchFound) {
						accMutHolders.addElement(
							new AccMutHolder(beanClass,accessor,mutator)
						);
						// Only the first matching mutator is paired; the labeled continue moves on
						// to the next accessor.
						continue accessorLoop;
					}
				}
			}
		}
	}
	
	public Vector getAccMutHolders()
	{
		return accMutHolders;
	}
	
	public void printAccessors()
	{
		// Prints a table heading, then each collected accessor's signature.
		System.out.println(strings[3]);
		Enumeration e1 = accessors.elements();
		while (e1.hasMoreElements()) {
			java.lang.reflect.Method acc = (java.lang.reflect.Method) e1.nextElement();
			System.out.println("" + acc);
		}
	}
	
	public void printMutators()
	{
		// Same listing for the mutators.
		System.out.println(strings[12]);
		Enumeration e1 = mutators.elements();
		while (e1.hasMoreElements()) {
			java.lang.reflect.Method mut = (java.lang.reflect.Method) e1.nextElement();
			System.out.println("" + mut);
		}
	}
	
	/**
	 * Inspects BrassSynthNote, prints each pair and exits; an exception is printed after a table
	 * prefix instead.
	 */
	public static void main(String[] args)
	{
		try {
			String className = com.softsynth.jmsl.jsyn.circuits.BrassSynthNote.class.getName();
			BeanInspector bi = new BeanInspector();
			bi.setClassName(className);
			bi.buildAccessorsAndMutators();
			
			System.out.println();
			
			bi.pruneMethods();
			Enumeration amhElements = bi.getAccMutHolders().elements();
			while (amhElements.hasMoreElements()) {
				AccMutHolder amh = (AccMutHolder) amhElements.nextElement();
				System.out.println("" + amh);
			}
			System.exit(0);
		} catch (Exception ex) {
			System.out.println(strings[5] + ex);
		}
	}
}
