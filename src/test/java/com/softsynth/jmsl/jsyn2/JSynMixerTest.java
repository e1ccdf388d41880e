/*
 * Checks the JSyn 2 mixer and the WAV recorder panel against a synthesizer opened before each test
 * and closed after it. The mixer test adds instruments, reads the private fader list to check
 * wiring, gain, pan and mute, then removes one and confirms that the remaining fader shifts down.
 * The recorder test records a sine for about 100 ms and reads the file header back.
 */
package com.softsynth.jmsl.jsyn2;

import static org.junit.Assert.*;

import com.jsyn.Synthesizer;
import com.jsyn.instruments.DrumWoodFM;
import com.jsyn.instruments.WaveShapingVoice;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.SineOscillator;
import com.softsynth.jmsl.util.StartStopListener;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JSynMixerTest
{
    private Synthesizer synth;

    @Before
    public void setUp() throws Exception
    {
        synth = JSyn2TestSupport.openDevice();
    }

    @After
    public void tearDown()
    {
        JSyn2TestSupport.closeDevice();
    }

    @Test
    public void mixerOfInstrumentsWithFaders() throws Exception
    {
        LineOut lineOut = new LineOut();
        JSynMixer mixer = new JSynMixer(lineOut);
        JSynSimpleUnitVoiceInstrument drum = JSyn2TestSupport.instrument(DrumWoodFM.class.getName(), 2, -1);
        JSynSimpleUnitVoiceInstrument organ = JSyn2TestSupport.instrument(WaveShapingVoice.class.getName(), 2, -1);
        // The drum gets pan 0.25 and amp 0.8; the organ takes the defaults and lands at fader
        // index 1.
        assertEquals(1, mixer.addInstrument(drum, 0.25, 0.8));
        mixer.addInstrument(organ);
        assertEquals(2, mixer.getNumFaders());
        assertArrayEquals(new int[] { 1 }, mixer.getFaderIndexes(organ));

        Vector<FaderCircuit> circuits = (Vector<FaderCircuit>) JSyn2TestSupport.field(mixer, "faderCircuits");
        FaderCircuit drumFader = circuits.get(0);
        assertTrue(((UnitOutputPort) drum.getOutput()).isConnectedTo(0, drumFader.input, 0));
        // Fader output part 1 reaches LineOut input part 1, the second side of the stereo line
        // out.
        assertTrue(drumFader.output.isConnectedTo(1, lineOut.input, 1));
        assertEquals(0.8, drumFader.gain.get(), 1e-9);
        // 0.25 maps to 2 * 0.25 - 1 = -0.5.
        assertEquals(-0.5, drumFader.pan.get(), 1e-9); // pan 0..1 is mapped to -1..1
        // The arguments are fader, pan and amp: pan 1.0 maps to 2 * 1.0 - 1 = 1.0, and getAmp
        // reads back amp 0.3.
        mixer.panAmpChange(0, 1.0, 0.3);
        assertEquals(1.0, drumFader.pan.get(), 1e-9);
        assertEquals(0.3, mixer.getAmp(0), 1e-9);

        mixer.setFaderMute(0, true);
        assertTrue(drumFader.isMuted() && mixer.getFaderMute(0));

        // Removing the drum shifts the organ to index 0 and disconnects the drum's fader from the
        // line out.
        mixer.removeInstrument(drum);
        assertEquals(1, mixer.getNumFaders());
        assertSame(organ, mixer.getInstrument(0));
        assertFalse(drumFader.output.isConnectedTo(0, lineOut.input, 0));
        // The list is read again at index 0, which now holds the organ's fader, and that fader
        // stays wired.
        assertTrue(circuits.get(0).output.isConnectedTo(0, lineOut.input, 0));

        // the mixer's panel holds the usage panel, which shows the synthesizer's usage
        Component gui = mixer.getGUIComponent();
        // The label text must equal usageText() as it reads at this moment.
        assertTrue(containsText((Container) gui, JSynUsagePanel.usageText()));
    }

    /**
     * Searches depth first for a Swing or AWT label whose text equals the string; any Container
     * child is searched in turn, so labels in nested panels are found.
     */
    static boolean containsText(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            if ((c instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel) c).getText()))
                    || (c instanceof java.awt.Label && text.equals(((java.awt.Label) c).getText()))
                    || (c instanceof Container && containsText((Container) c, text)))
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recorderPanelWritesWavFile() throws Exception
    {
        // The recorder writes into this temporary path, which is removed when the JVM exits.
        File file = File.createTempFile("jsyn2-recording", ".wav");
        file.deleteOnExit();
        WAVRecorderPanel panel = new WAVRecorderPanel();
        panel.buildWAVRecorder(file.getPath(), 2);
        SineOscillator osc = new SineOscillator();
        JSynMusicDevice.instance().add(osc);
        // Oscillator output part 0 goes to recorder input part 1, the second of its two channels.
        panel.connect(osc.output, 1);
        assertTrue(osc.output.isConnectedTo(0, panel.getInput(), 1));
        final List<String> events = new ArrayList<String>();
        panel.addWAVRecorderPanelListener(new StartStopListener()
        {
            public void notifyStart(Object source)
            {
                events.add("start");
            }

            public void notifyStop(Object source)
            {
                events.add("stop");
            }
        });

        // The frames that pass between start and stop give an upper bound on what the file can
        // hold.
        long startFrame = synth.getFrameCount();
        panel.startRecording();
        Thread.sleep(100);
        panel.handleStop();
        long frames = synth.getFrameCount() - startFrame;

        // the file is closed: pressing start again records nothing into it
        ((javax.swing.AbstractButton) JSyn2TestSupport.field(panel, "startButton")).doClick();
        // Only one start and one stop were reported; the click after stop added no event.
        assertEquals("[start, stop]", events.toString());
        AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
        assertEquals(AudioFileFormat.Type.WAVE, format.getType());
        assertEquals(2, format.getFormat().getChannels());
        assertEquals(synth.getFrameRate(), format.getFormat().getSampleRate(), 0.0);
        // Expects more than 90 ms of audio (0.09 * frame rate, for example 3969 frames at 44100)
        // and no more frames than the synthesizer ran.
        assertTrue(format.getFrameLength() > 0.09 * synth.getFrameRate() && format.getFrameLength() <= frames);
    }
}
