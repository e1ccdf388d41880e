/*
 * Saves a sample instrument edit when its editor window closes. The name from the mapper panel is
 * copied to the instrument, the instrument is rebuilt from the panel, the panel is terminated and
 * the frame is disposed.
 */
package com.softsynth.jmsl.jsyn2;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SampleInstrumentEditListener extends WindowAdapter
{

    SamplePlayingInstrument instrument;
    Frame frame;
    SampleInstrumentMapperPanel samplePanel;

    SampleInstrumentEditListener (SamplePlayingInstrument instrument,
                                  Frame frame,
                                  SampleInstrumentMapperPanel samplePanel)
    {
        this.instrument = instrument;
        this.frame = frame;
        this.samplePanel = samplePanel;
    }
    
    @Override
    public void windowClosing (WindowEvent e)
    {
        instrument.setName(samplePanel.getInsName());
        samplePanel.handleBuildInstrument();
        samplePanel.term();
        frame.dispose();
        // Edit listeners are notified last, once the new name and the rebuilt instrument are in
        // place and the window is gone.
        instrument.notifyEditListeners();
    }
}
