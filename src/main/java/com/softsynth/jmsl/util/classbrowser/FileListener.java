package com.softsynth.jmsl.util.classbrowser;

/** Notified about each file a DirectoryTraverser finds.
@see com.softsynth.jmsl.util.classbrowser.DirectoryTraverser
*/
public interface FileListener
{
	/** @param classPath canonical path of the folder the traversal started in
	 * @param canonicalFilePath canonical path of the folder that holds the file, ending with a separator
	 * @param name name of the file
	 */
	public void handleFile (String classPath, String canonicalFilePath, String name);
}
