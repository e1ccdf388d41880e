/*
 * When the window starts closing, closes the JMSL music devices first and only then exits with
 * status 0.
 */
package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.JMSL;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MusicDeviceExitListener extends WindowAdapter
{

    @Override
    public void windowClosing (WindowEvent event)
    {
        JMSL.closeMusicDevices();
        System.exit(0);
    }
}
