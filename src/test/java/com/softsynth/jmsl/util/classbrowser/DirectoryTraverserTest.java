/*
 * Builds a temporary class folder holding a package subfolder and three empty class files, then
 * runs DirectoryTraverser from a start path with a ".." step in it. Each reported file is
 * collected as a dotted name. The listener checks that every call gets the canonical root as its
 * class path, so the traverser must resolve its start path before it reports anything.
 */
package com.softsynth.jmsl.util.classbrowser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** DirectoryTraverser reports each file of a class folder with the folder that holds it, as ClassBrowser.handleFile expects. */
public class DirectoryTraverserTest
{
	@Test
	public void reportsEveryFileBelowTheRoot() throws Exception
	{
		File root = Files.createTempDirectory("classes").toFile();
		File pkg = new File(root, "com/example");
		pkg.mkdirs();
		new File(pkg, "Tune.class").createNewFile();
		new File(pkg, "Tune$1.class").createNewFile();
		new File(root, "Top.class").createNewFile();
		final List<String> found = new ArrayList<String>();
		final String rootPath = root.getCanonicalPath();
		// The start path goes down into com and back up again, so the class path only equals
		// rootPath if the traverser resolves it.
		DirectoryTraverser traverser = new DirectoryTraverser(root.getPath() + File.separator + "com" + File.separator + "..");
		traverser.setFileListener(new FileListener()
		{
			public void handleFile(String classPath, String canonicalFilePath, String name)
			{
				// For the expected names to come out, the folder path must end in a separator:
				// root plus a separator gives an empty prefix for Top.class, and root/com/example/
				// gives "com.example." in front of Tune.class.
				assertEquals(rootPath, classPath);
				// the folder path below the class path is the package prefix, as ClassBrowser.handleFile takes it
				found.add(canonicalFilePath.substring(classPath.length() + 1).replace(File.separatorChar, '.') + name);
			}
		});
		traverser.traverse();
		// The expected list fixes an order: Top.class comes ahead of the package files, and Tune$1
		// comes ahead of Tune, since '$' sorts before '.'.
		assertEquals("[Top.class, com.example.Tune$1.class, com.example.Tune.class]", found.toString());
	}
}
