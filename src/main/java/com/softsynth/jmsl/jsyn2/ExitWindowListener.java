/*
 * Exits the program with status 0 as soon as the watched window starts closing, with no other
 * cleanup.
 */
package com.softsynth.jmsl.jsyn2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowListener extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent event)
    {
        System.exit(0);
    }
}
