/*
 * Limits a file chooser's listing to directories, so the user can move between folders, and to
 * files whose names end in .sf2 or .dls in any letter case.
 */
package com.softsynth.jmsl.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and soundbank files (SoundFont
 * .sf2 and DownLoadable Sounds .dls) for the MidiInitPanel soundbank button.
 */
public class SoundbankFileFilter extends FileFilter {
    public SoundbankFileFilter(MidiInitPanel panel) {
    }

    public boolean accept(File file) {
        if (file.isDirectory()) return true;
        // Lowering the case first lets "Bank.SF2" match as well as "bank.sf2".
        String name = file.getName().toLowerCase();
        return name.endsWith(".sf2") || name.endsWith(".dls");
    }

    public String getDescription() {
        return "Soundbanks (*.sf2, *.dls)";
    }
}
