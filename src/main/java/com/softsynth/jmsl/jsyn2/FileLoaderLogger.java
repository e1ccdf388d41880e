/*
 * Reports file loading progress on standard output: each callback prints one line made of a fixed
 * prefix from the messages table followed by the file name.
 */
package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.FileLoaderListener;

/**
 * This class prints file loading progress to standard output.
 */
class FileLoaderLogger implements FileLoaderListener
{
    @Override
    public void fileLoading (String filename)
    {
        System.out.println((messages[0]) + filename);
    }

    @Override
    public void fileDoneLoading (String filename)
    {
        System.out.println((messages[1]) + filename);
    }

    /**
     * Index 0 prefixes the line printed when loading starts, and index 1 the line printed when
     * loading is done.
     */
    static private final String[] messages = Encryption.processEncodedArray(
        //<MACHINE_GENERATED>
        new String[] {
            "AFmNkDs3OxrbM8Y=","MfnFojsL6j7WNdOF4w==", });

}
