/*
 * Builds sample-playing instruments from WAV files written into a fresh temporary folder, with the
 * device open around each test. One test maps two mono samples to keys, rebuilds the instrument
 * through the mapper panel and plays a key between them. The other shows that mixing mono and
 * stereo samples blocks the build until the odd sample is removed.
 */
package com.softsynth.jmsl.jsyn2;

import static org.junit.Assert.*;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn2.unitvoices.VariableRateReaderUnitVoice;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SampleInstrumentMapperPanelTest
{
    private File directory;

    @Before
    public void setUp() throws Exception
    {
        JSyn2TestSupport.openDevice();
        directory = Files.createTempDirectory("jsyn2-samples").toFile();
        // Files are marked after the folder, and deleteOnExit deletes in reverse order of marking,
        // so the files go first and the folder is empty when it is deleted.
        directory.deleteOnExit();
    }

    @After
    public void tearDown()
    {
        JSyn2TestSupport.closeDevice();
    }

    /** Write a 16 bit WAV file of the given frames at 22050 Hz. */
    static void writeWav(File file, int channels, int numFrames) throws Exception
    {
        byte[] bytes = new byte[numFrames * channels * 2];
        // Writes one short per channel sample, bytes.length / 2 of them, interleaved over the
        // channels.
        for (int i = 0; i < bytes.length / 2; i++)
        {
            // A sine of amplitude 10000 stays inside the 16 bit range, stepping 0.1 rad per
            // sample.
            short s = (short) (10000 * Math.sin(i * 0.1));
            // Little-endian, to match bigEndian false in the format below.
            bytes[2 * i] = (byte) s;
            bytes[2 * i + 1] = (byte) (s >> 8);
        }
        AudioFormat format = new AudioFormat(22050f, 16, channels, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, numFrames),
                AudioFileFormat.Type.WAVE, file);
        file.deleteOnExit();
    }

    @Test
    public void samplesMappedToKeysBuildAnInstrumentThatPlays() throws Exception
    {
        writeWav(new File(directory, "low.wav"), 1, 1000);
        writeWav(new File(directory, "high.wav"), 1, 500);
        SamplePlayingInstrument instrument = new SamplePlayingInstrument();
        instrument.setDirectory(directory);
        // Key 48 gets the 1000-frame sample and key 72 the 500-frame one.
        instrument.addSamplePitch("low.wav", 48);
        instrument.addSamplePitch("high.wav", 72);
        instrument.buildFromAttributes();
        assertEquals(1, instrument.getNumOutputs());

        // one key panel per mapped key; building the instrument again from the panels
        SampleInstrumentMapperPanel panel = new SampleInstrumentMapperPanel(null, instrument);
        // Both samples are mono, so the panel's model reports 1 channel.
        assertEquals(1, panel.samplesModel.getNumChannels());
        // Rebuilding from the panel must keep both keys and their files.
        panel.handleBuildInstrument();
        assertArrayEquals(new int[] { 48, 72 }, instrument.getPitches());
        assertEquals("high.wav", instrument.getSampleFilename(72));

        // a key plays the closest mapped sample, transposed to the key
        double start = JMSL.now() + 1.0;
        // Key 67 lies 19 above 48 and 5 below 72, so the sample for 72 is chosen and played at the
        // frequency of 67.
        instrument.play(start, 1.0, new double[] { 1.0, 67.0, 0.5, 0.5 });
        VariableRateReaderUnitVoice voice = (VariableRateReaderUnitVoice) instrument.getUnitVoiceArray()
                .getUnitVoices()[0];
        // The reader rate is the file's frame rate of 22050 Hz.
        assertEquals(22050.0, voice.rate.get(), 0.0);
        assertEquals(instrument.getTuning().getFrequency(72), voice.baseFrequency.get(), 1e-9);
        assertEquals(instrument.getTuning().getFrequency(67), voice.frequency.get(), 1e-9);
        assertEquals(0.5, voice.amplitude.get(), 0.0);
    }

    /** Samples of different numbers of channels cannot make one instrument. */
    @Test
    public void mixedChannelSamplesAreNotBuilt() throws Exception
    {
        writeWav(new File(directory, "mono.wav"), 1, 100);
        writeWav(new File(directory, "stereo.wav"), 2, 100);
        SamplePlayingInstrument instrument = new SamplePlayingInstrument();
        instrument.setDirectory(directory);
        instrument.addSamplePitch("mono.wav", 60);
        instrument.addSamplePitch("stereo.wav", 61);
        instrument.buildFromAttributes();
        // An instrument that was not built reports -1 outputs.
        assertEquals(-1, instrument.getNumOutputs());
        PitchMappedSamplesModel model = new PitchMappedSamplesModel();
        model.build(instrument);
        assertFalse(model.allSamplesHaveSameNumberOfChannels());
        // Removing key 61's stereo sample leaves only mono samples, so the model's channel count
        // becomes 1.
        model.remove(61);
        assertEquals(1, model.getNumChannels());
    }
}
