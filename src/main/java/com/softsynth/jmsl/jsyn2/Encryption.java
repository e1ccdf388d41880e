/*
 * Returns string tables to the classes of this package exactly as given.
 */
package com.softsynth.jmsl.jsyn2;

/**
 * Handles the string tables that classes of this package keep in encoded form.
 */
class Encryption
{
    /**
     * Returns the table for use. Nothing is decoded: the array is handed back as it is.
     */
    static String[] processEncodedArray(String[] encoded)
    {
        return encoded;
    }
}
