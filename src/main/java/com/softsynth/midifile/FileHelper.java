/*
 * Package-private helper with a static prepareFile step that receives a File.
 */
package com.softsynth.midifile;

import java.io.File;

class FileHelper {
    static void prepareFile(File file) {
    }
}
