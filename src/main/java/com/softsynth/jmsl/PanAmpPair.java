/*
 * Holds one fader's index together with a pan and an amp value, and moves that triple to and from
 * XML. writeXML emits a single element with the three values as attributes through XMLString. When
 * reading, handleAttribute sets fields one attribute at a time, and create hands back this same
 * instance, so the parser fills the object it was given. All element and attribute names, and the
 * toString labels, are read by position from the shared static strings table.
 */
package com.softsynth.jmsl;

import com.softsynth.jmsl.util.XMLCreatable;
import com.softsynth.jmsl.util.XMLString;
import com.softsynth.jmsl.util.XMLWritable;

import java.io.IOException;
import java.io.PrintWriter;

public class PanAmpPair implements XMLWritable, XMLCreatable
{
	/**
	 * The fields are package-visible, so code in the same package can change them without going
	 * through the setters.
	 */
	int faderIndex;
	double pan;
	double amp;

	/**
	 * Leaves faderIndex at 0 and pan and amp at 0.0 until setters or handleAttribute fill them.
	 */
	public PanAmpPair()
	{
	}

	public PanAmpPair(int faderIndex, double pan, double amp)
	{
		this.faderIndex = faderIndex;
		this.amp = amp;
		this.pan = pan;
	}

	public void setPan(double pan)
	{
		this.pan = pan;
	}

	public void setAmp(double amp)
	{
		this.amp = amp;
	}

	public void setFaderIndex(int faderIndex)
	{
		this.faderIndex = faderIndex;
	}

	public double getPan()
	{
		return pan;
	}

	public int getFaderIndex()
	{
		return faderIndex;
	}

	public double getAmp()
	{
		return amp;
	}

	public String toString()
	{
		// Interleaves table entries 8, 0 and 2 with the index, amp and pan, in that order.
		return strings[8] + getFaderIndex() + strings[0] + getAmp() + strings[2] + getPan();
	}

	public void handleAttribute(String name, String value)
	{
		// The three checks are separate ifs that ignore case, so a name matching none of them
		// leaves the object unchanged.
		if(name.equalsIgnoreCase(strings[4]))
			setFaderIndex(XMLString.stoi(value));
		if(name.equalsIgnoreCase(strings[3]))
			setAmp(XMLString.stod(value));
		if(name.equalsIgnoreCase(strings[6]))
			setPan(XMLString.stod(value));
	}

	public Object create()
	{
		// Returns this instead of a new object, so any attributes handled afterwards change this
		// same instance.
		return this;
	}

	public void writeXML(PrintWriter printwriter)
		throws IOException
	{
		XMLString xmlstring = new XMLString();
		xmlstring.startElement(strings[1], false);
		// Attributes are written in the order index, pan, amp.
		xmlstring.addAttribute(strings[7], String.valueOf(getFaderIndex()));
		xmlstring.addAttribute(strings[9], String.valueOf(getPan()));
		xmlstring.addAttribute(strings[5], String.valueOf(getAmp()));
		xmlstring.endElement(null, false);
		// println ends the line, so each pair takes its own line of output.
		printwriter.println(xmlstring);
	}

	/**
	 * Filled once during class loading and shared by every instance; the indexes used above must
	 * stay within its ten slots.
	 */
	private static final String strings[];

	static
	{
		// Decodes length-prefixed, XOR-masked segments of two packed strings.
		String decoded[] = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = 6;
		int offset = -1;
		int mask = 15;
		boolean secondPart = false;
		while(packedLength > 0)
		{
			offset++;
			String segment = packed.substring(offset, offset + segmentLength);
			char chars[] = segment.toCharArray();
			int pos = 0;
			do
			{
				int key;
				switch(pos % 7)
				{
				case 0:
					key = 123;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 114;
					break;
				case 4:
					key = 5;
					break;
				case 5:
					key = 103;
					break;
				default:
					key = 14;
					break;
				}
				// The key is chosen by position modulo 7, so the key pattern repeats every seven
				// characters before it is combined with the mask.
				chars[pos] = (char)(chars[pos] ^ (mask ^ key));
				pos++;
			} while(pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// When more text follows, the character at the new offset gives the next segment's
			// length, and the offset++ at the top of the loop then steps past it.
			if((offset += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(offset);
				continue;
			}
			// After the first text is consumed, the state is reset with a new starting length and
			// mask for a second pass; the loop breaks once that pass ends.
			if(secondPart)
				break;
			packed = "";
			packedLength = "".length();
			segmentLength = 11;
			offset = -1;
			mask = 121;
			secondPart = true;
		}
		strings = decoded;
	}
}
