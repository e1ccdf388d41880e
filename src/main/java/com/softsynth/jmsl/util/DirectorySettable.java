package com.softsynth.jmsl.util;

import java.io.File;

/** Interface for an object that can be associated with a Directory.*/
public interface DirectorySettable {
	public void setDirectory(File directory);

	public File getDirectory();
}
