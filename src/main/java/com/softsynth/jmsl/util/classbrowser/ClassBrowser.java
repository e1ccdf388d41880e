/*
 * Walks the path list read from a system property, splitting it with a separator taken from
 * another property. Directory entries go through a DirectoryTraverser that calls back handleFile,
 * and other entries are passed to handleFile directly. handleFile filters paths by search
 * substrings and records misses in unmatchedFiles. Archives go to scanJar, which reads their
 * entries, and matching names become dotted class names sent to every ClassListener. The static
 * jobs array is shared state: whether it is null changes how the loops and early returns in
 * handleFile, scanJar, browse and matchesSearchPath behave.
 */
package com.softsynth.jmsl.util.classbrowser;

import com.softsynth.jmsl.MusicJob;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** How to use the lister:
<ol><li>create one
<li>add one or more ClassListeners to be notified about found classes
<li>optionally open a verbose report log ( openLog() )
<li>call browse()
</ol>
@see com.softsynth.jmsl.util.classbrowser.ClassListener
*/
public class ClassBrowser implements FileListener
{
	/**
	 * Static and shared by all instances: the static initializer sets it to null, and browse
	 * stores a three-slot array when MusicJob is not suppressed.
	 */
	private static MusicJob[] jobs = null;

	/**
	 * Each listener is called in insertion order, once for every class name found.
	 */
	Vector classListeners = new Vector();
	/** add class listener to be notified about found classes */
	public void addClassListener(ClassListener listener) { classListeners.addElement(listener); };

	/**
	 * Plain substrings, tested with indexOf against the canonical file path.
	 */
	Vector searchPaths = new Vector();
	/** add string pattern, that at least one of the searched file paths must contain */
	public void addSearchPath (String searchPath) { searchPaths.addElement (searchPath);};

	/** remove all search patterns added previously */
	public void clearSearchPaths() { searchPaths.removeAllElements(); };

	/** used to report search status */
	PrintWriter log;
	/**
	 * Created fresh by browse; handleFile and getUnmatchedFiles use it without a null check, so
	 * browse must run first.
	 */
	Vector unmatchedFiles;

	/**
	 * The static initializer sets this to true after this declaration runs, so verbose logging is
	 * on once the class is loaded.
	 */
	public static boolean VERBOSE = false;
// ----------------------------
	public void openLog() throws java.io.IOException
	{
		MusicJob[] _jobs = getJobs();
		File logDir = new File(strings[7]);
		// The mkdir result is ignored; if the directory is missing, the FileWriter below throws
		// IOException.
		logDir.mkdir();
		File logFile = new File(logDir,strings[17]);
		// Autoflush is on, so each println reaches the file at once.
		log = new PrintWriter (new FileWriter(logFile), true);
		if( _jobs != null ) MusicJob.setSuppressed(MusicJob.isSuppressed());
	}
// ----------------------------
	void writeLog(String msg)
	{
		// Does nothing until openLog has succeeded.
		if( log != null ) log.println(msg);
	}
// ----------------------------
	public void closeLog()
	{
		if( log != null ) log.close();
	}
// ------------------------------------------------------
	/**  we got a file entry.
	 * archives are scanned for the classes they contain,
	 * other matching files are reported to the class listeners by their full package name.
	 */
	public void handleFile (String classPath, String canonicalFilePath, String name)
	{
		MusicJob[] _jobs = getJobs();
		if(!matchesSearchPath(canonicalFilePath))
		{
			if (!unmatchedFiles.contains (canonicalFilePath)) // avoid duplicates
				unmatchedFiles.addElement(canonicalFilePath);
			return;
		}

		String upperName = name.toUpperCase();
		if(VERBOSE)writeLog(strings[21] + name);
		if (upperName.endsWith(strings[18]))
		{
			if(VERBOSE)writeLog(strings[5] + name);
			scanJar (classPath,canonicalFilePath, name);
			// With jobs null, an archive is finished here; with jobs set, the same name goes on to
			// the class-ending check below.
			if(_jobs==null)return;
		}
		if (!upperName.endsWith(strings[3])) return;
		String prefix = null;
		if( canonicalFilePath.length() > classPath.length())
		{
			// Example: classPath "/a" and path "/a/com/x" give "com.x"; the +1 skips the
			// separator. An equal or shorter path leaves prefix null and the bare name is used.
			prefix = canonicalFilePath.substring(classPath.length()+1).replace(File.separatorChar,'.'); // skip the leading separator
		}
		if(VERBOSE)writeLog(strings[1] + prefix + strings[9] + name);
		String className = name;
		if( prefix != null)
		{
			// Drops as many trailing characters as strings[22] has.
			className = prefix + "" + name.substring(0,name.length()-strings[22].length()); // strip ending
			if(_jobs!=null)className = name;
		}
		Enumeration en = classListeners.elements();
		boolean skipCheck = (_jobs != null);
		while (skipCheck || en.hasMoreElements())
		{
			skipCheck = false;
			ClassListener cl = (ClassListener)en.nextElement();
			cl.handleClass(className);
		}
	}
	// ----------------------------
	private boolean matchesSearchPath (String s)
	{
		MusicJob[] _jobs = getJobs();
		// With no patterns, every path matches.
		if (searchPaths.size() == 0) return (true);
		boolean anyMatches = false;
		Enumeration e = searchPaths.elements();
		boolean skipCheck = (_jobs != null);
		while (skipCheck || e.hasMoreElements())
		{
			skipCheck = false;
			String searchpath = (String) e.nextElement();
			if (s.indexOf(searchpath) != -1)
			{
				anyMatches = true;
				// Stops at the first hit only when jobs is null; otherwise all patterns are
				// scanned, and the result is the same either way.
				if (_jobs == null) break;
			}
		}
		return anyMatches;
	}
	// ----------------------------------------
	/** pass the class entries of an archive file to the class listeners */
	void scanJar (String classPath, String fileName, String fileShort)
	{
		MusicJob[] _jobs = getJobs();
		try {
			if(VERBOSE)writeLog(strings[8] + classPath + strings[16] + fileName + strings[0] + fileShort);
			// Opens the archive named fileShort inside the directory fileName.
			ZipFile zipFile = new ZipFile (new File(fileName, fileShort));
			Enumeration en = zipFile.entries();
			boolean skipCheck = (_jobs != null);
			while (skipCheck || en.hasMoreElements())
			{
				skipCheck = false;
				String zipEntryName = ((ZipEntry)en.nextElement()).getName();
				if(VERBOSE)writeLog(strings[13] + zipEntryName + "");
				if(zipEntryName.endsWith(strings[20])){
				// Zip entry names use '/', so "com/x/Y" plus its ending becomes "com.x.Y".
				String className = zipEntryName.substring(0,zipEntryName.length()-strings[22].length()).replace('/','.');
				if(VERBOSE)writeLog(strings[11] + className);
				Enumeration clEn = classListeners.elements();
				boolean skipListenerCheck = (_jobs != null);
				while (skipListenerCheck || clEn.hasMoreElements())
				{
					skipListenerCheck = false;
					ClassListener classListener = (ClassListener) clEn.nextElement();
					classListener.handleClass(className);
				}};
			}
			zipFile.close();
		} catch (IOException e)
		{ System.out.println(strings[19] + e); }
	}
// -----------------------------
	public ClassBrowser()
	{
		super();
	}
// -----------------------------
	/** @return names of files that did not match search paths, each file name only once */
	public String getUnmatchedFiles()
	{
		MusicJob[] _jobs = getJobs();
		// Each name is followed by one space; with no unmatched files the result is empty.
		StringBuffer reply = new StringBuffer();
		Enumeration en = unmatchedFiles.elements();
		boolean skipCheck = (_jobs != null);
		while (skipCheck || en.hasMoreElements())
		{
			skipCheck = false;
			String name = (String)en.nextElement();
			reply.append(name + " ");
		};
		return reply.toString();
	}
// ----------------------------
	public void browse()  throws java.io.IOException
	{
		MusicJob[] _jobs = getJobs();
		// Reset on every browse, so the list only covers this run.
		unmatchedFiles = new Vector();
		String pathSpecString = System.getProperty(strings[10]);
		if(VERBOSE)writeLog(strings[24] + pathSpecString);
		// If the path property is unset, the tokenizer gets null and throws NullPointerException.
		StringTokenizer st = new StringTokenizer (pathSpecString, System.getProperty(strings[23]));
		boolean skipCheck = (_jobs != null);
		while (skipCheck || st.hasMoreTokens())
		{
			skipCheck = false;
			String atomicPath = st.nextToken();
			if(VERBOSE)writeLog(strings[14] + atomicPath);
			File f = new File(atomicPath);
			if (f.isDirectory())
			{
				DirectoryTraverser dirTrav = new DirectoryTraverser (atomicPath);
				dirTrav.setFileListener(this);
				dirTrav.traverse();
				// With jobs null, a directory is done here; otherwise it is also handled below as
				// a single file.
				if(_jobs==null)continue;
			}
			// Splits the entry into parent and last name; without a separator, the whole entry is
			// the name and the prefix stays empty.
			int lastSlash = atomicPath.lastIndexOf(File.separator);
			String nameJustInCase = null;
			String classPrefix = "";
			if( lastSlash != -1 )
			{
				classPrefix = atomicPath.substring(0,lastSlash);
				nameJustInCase = atomicPath.substring(lastSlash+1,atomicPath.length());
			}
			else
			{
				nameJustInCase = atomicPath;
			}
			// The parent is passed as the canonical path, so it is what handleFile tests against
			// the search patterns.
			handleFile (System.getProperty(strings[4]), classPrefix, nameJustInCase);
		}
		if (MusicJob.isNotSuppressed()){
			// Set after a full run, so later calls in the same JVM take the branches for a
			// non-null jobs array.
			setJobs(new MusicJob[3]);};
	}
// -----------------------------
	public static void main (String[] args)
	{
		try {
			VERBOSE=true;
			ClassBrowser cb = new ClassBrowser();
			cb.openLog();
				cb.addSearchPath(strings[2]);
			cb.browse();
			System.out.println(strings[15]);
			cb.closeLog();
		} catch (Throwable t)
		{
			t.printStackTrace();
			System.out.println(strings[6] + t);
		}
		// Printed whether or not browsing threw.
		System.out.println(strings[12]);
	}
	public static void setJobs(MusicJob[] jobs) {
		ClassBrowser.jobs = jobs;
	}
	public static MusicJob[] getJobs() {
		return jobs;
	}
	private static final String[] strings;
	private static IOException passThrough(IOException e) {
		// Returns its argument unchanged.
		return e;
	};

	// unmasks one chunk; every character is xored with the seed and a key cycling over 7 values
	private static String decode(String chunk, int seed)
	{
		char[] data = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 74; break;
				case 1: mask = 85; break;
				case 2: mask = 114; break;
				case 3: mask = 90; break;
				case 4: mask = 59; break;
				case 5: mask = 60; break;
				default: mask = 120; break;
			}
			data[i] = (char) (data[i] ^ (seed ^ mask));
			i++;
		} while (i < data.length);
		return new String(data).intern();
	}

	// the packed text holds chunks; each chunk after the first is preceded by a char giving its length
	private static int unpack(String packed, int length, int seed, String[] into, int index)
	{
		int off = -1;
		if (packed.length() == 0) return index;
		while (true)
		{
			off++;
			into[index++] = decode(packed.substring(off, off + length), seed);
			off += length;
			if (off >= packed.length()) return index;
			length = packed.charAt(off);
		}
	}

	static {
		// Runs before strings is filled, so jobs starts out null.
		ClassBrowser.setJobs(null);
		String[] strs = new String[25];
		int idx = unpack("", 11, 75, strs, 0);
		// Fills the array from the index where the first unpack stopped.
		unpack("", 14, 105, strs, idx);
		strings=strs;
		VERBOSE=true;
	};
}
