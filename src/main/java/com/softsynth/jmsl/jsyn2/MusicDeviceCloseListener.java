/*
 * When the window starts closing, closes all JMSL music devices and then ends the program with
 * status 0.
 */
package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.JMSL;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MusicDeviceCloseListener extends WindowAdapter
{
    @Override
    public void windowClosing( WindowEvent e ) { JMSL.closeMusicDevices(); System.exit(0); }         // Close MARS Music Devices and exit.
}
