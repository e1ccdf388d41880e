/*
 * Decodes Base64 with the JDK's MIME decoder, which ignores line breaks and other characters
 * outside the Base64 alphabet.
 */
package com.softsynth.jmsl.util;

/**
 * Base64 decoding of bytes (JMSL.decodeBase64 uses it).
 */
public class Base64
{
	/** Decode Base64 encoded bytes. */
	public static byte[] decode(byte[] encoded)
	{
		return java.util.Base64.getMimeDecoder().decode(encoded);
	}
}
