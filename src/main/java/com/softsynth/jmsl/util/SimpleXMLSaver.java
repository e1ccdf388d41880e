/*
 * Writes one object's bean properties as a single XML element. The constructor inspects the
 * target's class once with BeanInspector. writeXML then walks the inspector's accessor/mutator
 * holders and adds each property's current value as an attribute of a start tag, which also
 * records the class name. After that start tag is printed, a target of the callback type loaded
 * through JMSLClassLoader may write its own tags before a separate end tag for elementName. With a
 * null target no inspector is built, and writeXML only reports and returns.
 */
package com.softsynth.jmsl.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;

/** Save an object as an XML string.
 */
public class SimpleXMLSaver 
{
	Object target; 
	/**
	 * Built only for a non-null target; its holders decide which attributes writeXML emits.
	 */
	BeanInspector inspector;
	String elementName;
		
	public SimpleXMLSaver(Object target, String elementName) throws IOException
	{
		try
		{
			this.target = target;
			this.elementName = elementName;
	
			if (target != null)
			{
				String className = target.getClass().getName();
	
				inspector = new BeanInspector();
				inspector.setClassName(className);
				inspector.buildAccessorsAndMutators();
				// Pruning runs after the accessors and mutators are built, so writeXML sees only
				// the holders that pruning keeps.
				inspector.pruneMethods();
			}
		}
		catch (ClassNotFoundException e)
		{
			// A failed class lookup is rethrown as the IOException the constructor declares.
			throw new IOException((strings[3]) + e);
		}
	}
	
	public void writeXML(PrintWriter out) throws IOException
	{
		
		if (TimeSignature.isDisabled()) {};
		
		// An object without a usable class name is reported and nothing is written.
		if (target == null || target.getClass() == null || target.getClass().getName() == null)
		{
			// The label tells which of the three checks failed; each branch reads its wording from
			// the strings table.
			String objectInstanceLabel = "";
			if (target == null)
				objectInstanceLabel = (strings[0]);
			else
			{
				if (target.getClass() == null)
					objectInstanceLabel = (strings[5]) + target;
				else
					objectInstanceLabel = (strings[11]) + target + (strings[6]) + target.getClass();
			}

			System.err.println((strings[1]) + objectInstanceLabel);
			return;
		}
		
		try
		{
			XMLString s = new XMLString();
			
			s.startElement(elementName, false);
			s.addAttribute((strings[2]), target.getClass().getName());
			Enumeration am = inspector.getAccMutHolders().elements();
			
			while (am.hasMoreElements())
			{
				AccMutHolder holder = (AccMutHolder) am.nextElement();
	
				// Each property becomes an attribute named after it, with the value read by
				// calling its accessor on target; accessor failures surface in the IOException
				// handlers below.
				s.addAttribute(holder.getProperty(), holder.getCurrentValueAsString(target));
			}
			// The start tag is closed here with no name; the matching end tag for elementName is
			// printed separately after any special tags.
			s.endElement(null, true);
	
			out.println(s);
	
			try
			{
				// The callback type is resolved by name at run time; a load failure or any
				// exception from the callback is only printed, and the end tag is still written.
				Class callbackClass = JMSLClassLoader.load((strings[9]));
	
				if (target != null && callbackClass.isAssignableFrom(target.getClass()))
				{
					HandleSpecialXMLTag sXML = (HandleSpecialXMLTag) target;
					
					sXML.writeSpecialXMLTags(out);
				}
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
			// A fresh XMLString holds just the end tag, so the start element is not printed again.
			s = new XMLString();
			s.endElement(elementName, true);
			out.println(s);
		}
		catch (IllegalAccessException e)
		{
			throw new IOException((strings[8]) + e);
		}
		catch (InvocationTargetException e)
		{
			throw new IOException((strings[12]) + e);
		}
	}
	
	/**
	 * Sets two fields on a FunkyBean, saves it to a file named in the strings table, then prints a
	 * completion message.
	 */
	public static void main(String[] args)
	{
		try
		{
			FunkyBean funky = new FunkyBean();
	
			funky.setIntVal(101);
			funky.setChVal('X');
			PrintWriter out = new PrintWriter(new FileOutputStream((strings[4])));
			SimpleXMLSaver xs = new SimpleXMLSaver(funky, (strings[7]));
	
			xs.writeXML(out);
			out.close();
			System.out.println((strings[13]));
		}
		catch (IOException e)
		{
			System.out.println((strings[10]) + e);
		}
	}

	/**
	 * Message, attribute and file-name text used above, filled once at class load.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[14];
		int count = unpack("", '\b', 39, decoded, 0);
		// The second unpack starts at the index the first one returned, so both packed literals
		// fill one shared table.
		unpack("", '\u0010', 20, decoded, count);
		strings = decoded;
	}

	/** Splits a packed literal into length-prefixed chunks, decodes each one
	 * and stores it from the given index on. Returns the next free index. */
	private static int unpack(String packed, int firstLength, int key, String[] target, int count)
	{
		int length = firstLength;
		int position = -1;
		if (packed.length() == 0) return count;
		while (true)
		{
			position++;
			// After the first chunk, each chunk is preceded by a character holding its length; the
			// increment at the top of the loop steps past that character.
			target[count++] = decode(packed.substring(position, position + length), key);
			position += length;
			if (position >= packed.length())
				return count;
			length = packed.charAt(position);
		}
	}

	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			// Each character is XORed with the key combined with a mask that repeats every 7
			// positions, so the same character decodes differently at different positions.
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
		case 0: return 11;
		case 1: return 11;
		case 2: return 69;
		case 3: return 81;
		case 4: return 122;
		case 5: return 47;
		default: return 19;
		}
	}
	
}
