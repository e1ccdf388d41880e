/*
 * Loads AIFF and WAV soundfiles from a local path or a URL, either as JSyn SynthSample objects or
 * as short arrays. Each result is kept in a static table keyed by the path or URL text, so a
 * repeat request returns the stored object without decoding the stream again. The public load and
 * loadShorts methods open the stream, pass it to a private worker with a file type taken from the
 * name, and close it in a finally block. The sample path tells registered JMSL file-loader
 * listeners when a load starts and ends. A static initializer fills the message table and creates
 * both caches before any of these methods can run.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.FileLoaderListener;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Load soundfiles into JSyn for use by JMSL.
 *
 */
public class SampleLoader
{
	/**
	 * Maps a path or URL string to the SynthSample built from it. The key is the text exactly as
	 * passed, so one file reached by both a path and a URL is stored twice.
	 */
	static Hashtable sampleCache;
	/**
	 * Maps a path or URL string to the short array read from it, separately from sampleCache, so
	 * the two forms of one file are cached independently.
	 */
	static Hashtable shortCache;

	/**
	 * Passes the text unchanged to fileLoading on each listener that JMSL reports at the time of
	 * the call.
	 */
	static private void notifyFileLoading( String file ) {
		Enumeration e = JMSL.getFileLoaderListeners();
		while (e.hasMoreElements()) {
			((FileLoaderListener)e.nextElement()).fileLoading( file );
		}
	}
	static private void notifyFileDoneLoading( String file ) {
		Enumeration e = JMSL.getFileLoaderListeners();
		while (e.hasMoreElements()) {
			((FileLoaderListener)e.nextElement()).fileDoneLoading( file );
		}
	}

	/**
	 * Returns the cached sample for fileName if there is one; otherwise it decodes the stream by
	 * type, stores the result and returns it. An unsupported type returns null and caches nothing.
	 * Example: loading the same name twice builds one SynthSampleAIFF, and the second call returns
	 * that same object without reading its stream.
	 */
	private static SynthSample loadSample(InputStream is,int type, String fileName) throws IOException, SynthException {
		SynthSample sample = null;
		
  	System.out.println(messages[3]+fileName);
		// Hashtable.get throws NullPointerException for a null key, so fileName must not be null.
		if(sampleCache.get(fileName)!=null) {
			sample = (SynthSample) sampleCache.get(fileName);
			notifyFileDoneLoading(fileName+messages[2]);
			is.close();
			return sample;
		}
		switch (type)
		{
			case SynthSample.AIFF:
				sample = new SynthSampleAIFF( is );
				// The entry is added only after the constructor returns, so a decoding exception
				// leaves nothing cached and a later call tries again.
				sampleCache.put(fileName, sample);
				notifyFileDoneLoading(messages[5]);
				is.close();
				return sample;
			case SynthSample.WAV:
				sample = new SynthSampleWAV( is );
				sampleCache.put(fileName, sample);
				notifyFileDoneLoading(messages[5]);
				is.close();
				return sample;
			default:
		}

		System.out.println(messages[6]+type);
		// unsupported type: nothing to cache
		notifyFileDoneLoading(messages[5]);
		is.close();
		return sample;
	}

	/**
	* Load a sample from a local filepath.
	*/
	public static SynthSample load( String filePath ) throws IOException
	{
		InputStream is = new FileInputStream(filePath);
		try {
			notifyFileLoading(messages[8]+filePath);
			// The type is taken from the file name, not from the stream contents.
			return(loadSample( is, SynthSample.getFileType(filePath), filePath));
		} finally {
			// This close also runs when decoding throws before loadSample reaches its own close.
			is.close();
		}
	}

	/**
	* Load a sample from a URL address.
	*/
	public static SynthSample load( URL sampleURL ) throws IOException 
	{
		InputStream is = sampleURL.openStream();
		int type;
		type = SynthSample.getFileType(sampleURL.toString());
		try {
			notifyFileLoading(messages[4]+sampleURL.toString() );
			return(loadSample( is, type, sampleURL.toString()));
		} finally {
			is.close();
		}
	}

	/**
	 * Uses the same check-cache-then-decode steps as loadSample. A cache hit returns the stored
	 * array itself, so changes a caller makes to it are seen by later callers. Unlike loadSample,
	 * it leaves closing the stream to its caller and notifies listeners only on a cache hit.
	 */
	private static short[] loadShortData(InputStream is,int type, String fileName) throws IOException, SynthException {
		short[] shortArray = null; //Don't notify a load until we've checked already loaded
		if(shortCache.get(fileName)!=null) {
			shortArray = (short[]) shortCache.get(fileName);
			notifyFileDoneLoading(fileName+messages[1]);
			return shortArray;
		}
		switch (type)
		{
   		case SynthSample.AIFF:
				shortArray = new SynthSampleAIFF().loadShorts( is, true );
				shortCache.put(fileName, shortArray);
				return shortArray;
			case SynthSample.WAV:
				shortArray = new SynthSampleWAV().loadShorts( is, true );
				shortCache.put(fileName, shortArray);
				return shortArray;
			default:
		}
   	System.out.println(messages[0]+fileName);
		// unsupported type: nothing to cache
   	return shortArray;
	}

	/**
	 * Load an AIFF or WAV sample from a local filepath into a short array.
	 */
	public static short[] loadShorts(String filePath) throws IOException,
			SynthException {
		InputStream is = new FileInputStream(filePath);
		try {
			return loadShortData(is, SynthSample.getFileType(filePath), filePath);
		} finally {
			is.close();
		}
	}

	/**
	* Load an AIFF or WAV sample from a URL into a short array.
	*/
	public static short[] loadShorts( URL sampleURL ) throws IOException 
	{
		InputStream is = sampleURL.openStream();
		try {
			return loadShortData( is, SynthSample.getFileType(sampleURL.toString()), sampleURL.toString());
		} finally {
			is.close();
		}
	}

	/**
	 * Replacing the table drops every stored sample, so the next load of any name reads its stream
	 * again.
	 */
	public static void clearSamples()
	{
		sampleCache = new Hashtable();
	}

	public static void clearShorts()
	{
		shortCache = new Hashtable();
	}

/**
* test harness
*/
	public static void main( String[] args )
	{
			// Starts the JSyn engine, loads one soundfile as shorts and prints the array length;
			// an IOException is printed instead of being thrown.
			Synth.startEngine( 0 );

	// test short loader
			try {
				short[] shortArray = SampleLoader.loadShorts( messages[7] );
				System.out.println(messages[9]+shortArray.length);
			} catch( IOException e ) { e.printStackTrace(); }
			
	}

private static final String[] messages;
// Decode the packed message strings, then create the caches.
	static {
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '#';
		int key = 42;
		int pos = -1;
		boolean secondPacked = false;
		// Each chunk of packed is XORed character by character with key and with one of seven
		// constants chosen by the index modulo 7, so characters 0, 7 and 14 share a constant. The
		// character after a chunk gives the next chunk's length. When the first string is used up,
		// the loop restarts once on a second string with a new key and first length, and
		// secondPacked ends it after that.
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch(i % 7) {
				case 0:
					chars[i] = (char)(chars[i] ^ key ^ 0x79);
					break;
				case 1:
					chars[i] = (char)(chars[i] ^ key ^ 0x7f);
					break;
				case 2:
					chars[i] = (char)(chars[i] ^ key ^ 0x7d);
					break;
				case 3:
					chars[i] = (char)(chars[i] ^ key ^ 0x66);
					break;
				case 4:
					chars[i] = (char)(chars[i] ^ key ^ 0x30);
					break;
				case 5:
					chars[i] = (char)(chars[i] ^ key ^ 0x4);
					break;
				default:
					chars[i] = (char)(chars[i] ^ key ^ 0x23);
					break;
				}
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPacked) break;
			// continue with the second packed string
			secondPacked = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\b';
			key = 108;
			pos = -1;
		}
		messages = decoded;
		// A class's static initializer runs before any of its static methods, so both caches exist
		// on the first load.
		sampleCache = new Hashtable();
		shortCache = new Hashtable();
	}

}
