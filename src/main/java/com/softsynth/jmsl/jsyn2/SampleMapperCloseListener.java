/*
 * When the window starts closing, builds the instrument from the mapper panel, then closes the
 * JMSL music devices and exits with status 0.
 */
package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.JMSL;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SampleMapperCloseListener extends WindowAdapter
{
    private final SampleInstrumentMapperPanel panel;
    
    SampleMapperCloseListener (SampleInstrumentMapperPanel panel)
    {
        super();
        this.panel = panel;
    }
    
    @Override
    public void windowClosing (WindowEvent event)
    { 
        // The build has to come before System.exit, because that call does not return and nothing
        // after it runs.
        panel.handleBuildInstrument();
        JMSL.closeMusicDevices();
        System.exit(0);
    }

}
