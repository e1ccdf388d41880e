package com.softsynth.jmsl.max;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitOnCloseListener extends WindowAdapter {
    // exit the application when the window is closed
    public void windowClosing(WindowEvent event) {
        System.exit( 0 );
    }
}
