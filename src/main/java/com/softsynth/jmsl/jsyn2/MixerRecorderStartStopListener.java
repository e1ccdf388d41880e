/*
 * Keeps a mixer's record button in step with a WAV recorder panel. The button is disabled when
 * recording starts. When recording stops, the recorder panel is removed from the mixer's record
 * panel and the button is enabled again.
 */
package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.util.StartStopListener;

class MixerRecorderStartStopListener implements StartStopListener
{
    final JSynMixer mixer;
    private final WAVRecorderPanel recorderPanel;
    
    MixerRecorderStartStopListener (JSynMixer mixer, WAVRecorderPanel recorderPanel)
    {
        this.mixer = mixer;
        this.recorderPanel = recorderPanel;
    }
    
    @Override
    public void notifyStart (Object obj)
    {
        JSynMixer.getRecordButton(mixer).setEnabled(false);
    }
    
    @Override
    public void notifyStop (Object obj)
    {
        JSynMixer.getRecordPanel(mixer).remove(recorderPanel.getComponent());
        JSynMixer.getRecordButton(mixer).setEnabled(true);
        // Revalidating the main panel's parent lays the window out again, so the removed recorder
        // panel no longer takes up space.
        JSynMixer.getMainPanel(mixer).getComponent().getParent().validate();
    }

}
