/*
 * Walks the directory the JMSL class was loaded from, turns every .class file under it into a
 * binary class name, and initializes each class with the test's class loader. A failing class is
 * recorded, and the walk goes on to the next one. The test then requires both more than 100 loaded
 * classes and an empty failure list. The count check catches a wrong or empty root, which would
 * otherwise pass with nothing loaded.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every class of the build loads: its static initializer (hidden string tables included) completes. */
public class ClassLoadTest
{
	@Test
	public void everyClassLoads() throws Exception
	{
		File root = new File( JMSL.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
		List<String> failed = new ArrayList<String>();
		int count = loadAll( root, root, failed );
		assertTrue( "classes found: " + count, count > 100 );
		assertTrue( "failed to load: " + failed, failed.isEmpty() );
	}

	private int loadAll( File root, File dir, List<String> failed )
	{
		int count = 0;
		for( File f : dir.listFiles() )
		{
			if( f.isDirectory() )
			{
				count += loadAll( root, f, failed );
			}
			else if( f.getName().endsWith( ".class" ) )
			{
				// The path is taken relative to the root and has its six-character ".class" suffix
				// cut. Slashes become dots, so com/softsynth/jmsl/JMSL.class gives
				// com.softsynth.jmsl.JMSL. Nested classes keep their $ names.
				String path = root.toURI().relativize( f.toURI() ).getPath();
				String name = path.substring( 0, path.length() - 6 ).replace( '/', '.' );
				try
				{
					// Passing true runs the static initializer. Throwable is caught so that
					// ExceptionInInitializerError and NoClassDefFoundError are logged, not fatal.
					// The count rises only after a class loads.
					Class.forName( name, true, getClass().getClassLoader() );
					count++;
				} catch( Throwable e )
				{
					failed.add( name + ": " + e );
				}
			}
		}
		return count;
	}
}
