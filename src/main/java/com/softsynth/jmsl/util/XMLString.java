/*
 * Appends XML text piece by piece to one buffer and returns it with toString(). The caller must
 * keep the order: start tag, then attributes, then one of the endElement forms, because nothing
 * here checks whether a tag is open. Only attribute values are escaped; element names and keys go
 * in as given. stod and stoi parse attribute text back and ignore surrounding blanks.
 */
package com.softsynth.jmsl.util;

/** Builds the text of XML tags.
 * <pre>
 * XMLString s = new XMLString();
 * s.startElement("pair", false);       // &lt;pair
 * s.addAttribute("amp", "0.5");        //  amp="0.5"
 * s.endElement(null, false);           // /&gt;
 * </pre>
 * endElement(null, true) closes the start tag with "&gt;" so that content may follow,
 * endElement(name, true) writes the end tag "&lt;/name&gt;".
 */
public class XMLString
{
	private StringBuffer buffer = new StringBuffer();

	/** Begin a start tag. If closeTag is true the tag is closed at once, else attributes may follow. */
	public void startElement(String elementName, boolean closeTag)
	{
		buffer.append("<" + elementName);
		if (closeTag)
			buffer.append(">");
	}

	/** Add an attribute to the open start tag. */
	public void addAttribute(String key, String value)
	{
		buffer.append(" " + key + "=\"" + escape(value) + "\"");
	}

	/** With a null elementName close the open start tag: with "&gt;" if hasContent, else with "/&gt;".
	 * With an elementName write its end tag.
	 */
	public void endElement(String elementName, boolean hasContent)
	{
		if (elementName == null)
			buffer.append(hasContent ? ">" : "/>");
		else
			buffer.append("</" + elementName + ">");
	}

	private static String escape(String value)
	{
		// A null value comes back as null, so string concatenation in addAttribute writes the word
		// null between the quotes.
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Example: the value a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, while apostrophes
			// are left as they are.
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return buffer.toString();
	}

	/** Convert an attribute value to a double. */
	public static double stod(String s)
	{
		// Throws NumberFormatException for text that is not a number, and NullPointerException for
		// null because trim() is called first.
		return Double.valueOf(s.trim()).doubleValue();
	}

	/** Convert an attribute value to an int. */
	public static int stoi(String s)
	{
		return Integer.parseInt(s.trim());
	}
}
