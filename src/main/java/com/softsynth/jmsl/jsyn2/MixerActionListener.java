/*
 * Starts WAV recording on the given mixer when an action fires, after first disabling the mixer's
 * record button.
 */
package com.softsynth.jmsl.jsyn2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MixerActionListener implements ActionListener
{
    final JSynMixer mixer;
    
    MixerActionListener (JSynMixer mixer)
    {
        this.mixer = mixer;
    }
    
    @Override
    public void actionPerformed (ActionEvent event)
    {
        // The button is disabled before recording starts, so repeated clicks cannot begin a second
        // recording.
        JSynMixer.getRecordButton(mixer).setEnabled(false);
        mixer.startWavRecording();
    }
}
