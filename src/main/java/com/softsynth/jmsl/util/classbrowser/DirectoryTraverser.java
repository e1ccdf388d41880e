/*
 * Walks a folder tree depth-first from the canonical root and hands each plain file to the file
 * listener, together with the root path, the path of the file's folder and the file's name.
 * Folders themselves are never reported. Entries in each folder are visited in sorted order, so
 * the order of the reports can be repeated.
 */
package com.softsynth.jmsl.util.classbrowser;

import java.io.File;
import java.io.IOException;

/** Walks a folder and all folders below it, and reports every file to a FileListener.
@see com.softsynth.jmsl.util.classbrowser.FileListener
*/
public class DirectoryTraverser
{
	String rootPath;
	FileListener fileListener;

	/** @param rootPath folder to start in */
	public DirectoryTraverser (String rootPath)
	{
		this.rootPath = rootPath;
	}
// ----------------------------
	public void setFileListener (FileListener listener)
	{
		fileListener = listener;
	}
// ----------------------------
	/** report every file below the root folder to the file listener */
	public void traverse () throws IOException
	{
		File root = new File(rootPath).getCanonicalFile();
		traverse(root.getPath(), root);
	}
// ----------------------------
	void traverse (String classPath, File dir) throws IOException
	{
		File[] files = dir.listFiles();
		// listFiles() returns null when dir is not a folder or cannot be read, and such a folder
		// is skipped without an error.
		if (files == null) return;
		java.util.Arrays.sort(files);
		// the folder path ends with a separator, so that the part after the class path is the package prefix
		String dirPath = dir.getCanonicalPath() + File.separator;
		for (int i = 0; i < files.length; i++)
		{
			File f = files[i];
			if (f.isDirectory())
			{
				// The root path is passed down unchanged, so every report carries the same
				// classPath.
				traverse(classPath, f);
			}
			else if (fileListener != null)
			{
				// Without a listener the walk still runs through every folder but reports nothing.
				fileListener.handleFile(classPath, dirPath, f.getName());
			}
		}
	}
}
