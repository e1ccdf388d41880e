/*
 * Callback pair bracketing the loading of a named file.
 */
package com.softsynth.jmsl;

/**
 * Is told when a file begins and finishes loading.
 *
 * @see JMSL#addFileLoaderListener
 */
public interface FileLoaderListener
{
	public void fileLoading(String fileName);

	public void fileDoneLoading(String fileName);
}
