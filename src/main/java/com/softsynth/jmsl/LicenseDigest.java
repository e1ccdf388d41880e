/*
 * Feeds bytes into an MD5 MessageDigest and renders the result as lowercase hex: two digits per
 * byte, high digit first, 32 characters in all.
 */
package com.softsynth.jmsl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes a checksum over the bytes given to update(), as a string of hex digits.
 */
class LicenseDigest
{
	private final MessageDigest digest;

	LicenseDigest()
	{
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e)
		{
			// Every Java platform must provide MD5, so this is not expected; wrapping it unchecked
			// means the constructor declares nothing.
			throw new RuntimeException(e);
		}
	}

	void update(byte[] bytes)
	{
		digest.update(bytes);
	}

	/** The checksum of all bytes so far, in hex. */
	String getChecksum()
	{
		StringBuilder sb = new StringBuilder();
		// digest() also resets the MessageDigest, so a second call reflects only the bytes given
		// after the first call.
		for(byte b : digest.digest())
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return sb.toString();
	}
}
