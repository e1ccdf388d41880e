package com.softsynth.jmsl.util;

import java.util.StringTokenizer;

/**
 * This class is designed to compose, combine, and otherwise process filenames.
 */

public class FilenameTool
{
	private static final String[] strings;
	public static String fileSeparator;
	/**
	* true if String 's' has the 3 character extension 'ext' at the end.
	* @see #appendIfNeeded
	*/
	public static boolean hasExtension( String s, String ext)
	{
		if ( s == null ) return false;
		else return (s.toLowerCase().endsWith("" + ext.toLowerCase()));
	}
	/**
	* append a given extension to a filename if filename does not already have that extension.
	* @param s filename
	* @param ext extension
	* @see #hasExtension
	*/
	public static String appendIfNeeded( String s, String ext)
	{
		if (!hasExtension(s, ext))
			s +=  "" + ext;
		return s;
	}
	/**
	* return filename without a possible extension.  If string is less than 5 characters long then return
	* it instead of truncating it by the extension.
	*/
	public static String sansExtension( String s)
		{
		if (s.length() <= 4) return s;		//prevent trying to truncate empty names or special-case 4 character file names.
		if (s.lastIndexOf("") == (s.length() - 4))
			return(s.substring(0, s.length() - 4));
		return s;
	}
	/**
	* get the filename without the path.
	*/
	public static String getFileNoPath(String path)
	{
		String fname= "";
		StringTokenizer tok= new StringTokenizer(path, fileSeparator);
		while (tok.hasMoreTokens())
		{
			fname= tok.nextToken();
		}
		return fname;
	}
	/**
	* get the path without filename.
	*/
	public static String getPathWithoutFilename(String path)
	{
		int i= path.lastIndexOf(fileSeparator);
		if (i == -1) return "";
		else return path.substring(0, i);
	}
	/**
	* return a String representing the Integer i, be filling the empty spaces with 'pad' up to 'max' characters.  Put the symbol 'padChar' at the beginning
	* of all pads.  returns the new padded String.  A zero value is written as a single "0" followed by the pads.
	*/
	public static String intToString(int i, int max, String padChar)
	{
		String ret= "";
		int len= 0;//number of characters
		while (i != 0)
		{
			ret= i % 10 + ret;
			i= i / 10;
			len++;
		}
		for (int j= 0; j < max - len; j++)
		{
			if (j == 0 && ret.length() == 0)
				ret= "0" + ret;
			else
				ret= padChar + ret;
		}
		return ret;
	}
	/**
	* as above but use blank pads ("") instead of a character.
	*/
	public static String intToString(int i, int max)
	{
		return intToString(i, max, "");
	}
	/**
	* For testing
	*/
	public static void main(String[] args)
	{
		System.out.println(FilenameTool.appendIfNeeded(
			FilenameTool.strings[0],
			FilenameTool.strings[1]));
	}

	static
	{
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int pos = -1;
		while (packedLength > 0)
		{
			pos++;
			char[] c = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			// each chunk is XOR-decoded with a mask cycling through seven values
			do
			{
				int mask;
				switch (k % 7)
				{
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 71;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 35;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 106;
						break;
					default:
						mask = 86;
						break;
				}
				c[k] = (char) (c[k] ^ (50 ^ mask));
				k++;
			}
			while (k < c.length);
			decoded[count++] = new String(c).intern();
			pos += chunkLength;
			if (pos >= packedLength)
			{
				break;
			}
			// the length of the next chunk is stored in the char before it
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
		fileSeparator = System.getProperties().getProperty(String.valueOf(strings[2]));
	}
}
