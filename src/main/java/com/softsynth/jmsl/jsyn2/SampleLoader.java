/*
 * Loads sound files into FloatSamples. A cache keyed by path is checked first, and only an actual
 * read notifies JMSL's FileLoaderListeners, before and after. AudioSystem converts the file to
 * 16-bit signed little-endian PCM, and the bytes become floats interleaved by channel.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.data.FloatSample;
import com.softsynth.jmsl.FileLoaderListener;
import com.softsynth.jmsl.JMSL;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Load sound files (WAV, AIFF) into FloatSamples for use by JMSL. Loaded files are cached
 * by path and the FileLoaderListeners of JMSL are told about each load.
 */
public class SampleLoader
{
    /**
     * Keys are path strings exactly as given, so two spellings of one file are loaded and cached
     * twice.
     */
    static Hashtable sampleCache = new Hashtable();

    static private void notifyFileLoading(String file)
    {
        for (Enumeration e = JMSL.getFileLoaderListeners(); e.hasMoreElements();)
        {
            ((FileLoaderListener) e.nextElement()).fileLoading(file);
        }
    }

    static private void notifyFileDoneLoading(String file)
    {
        for (Enumeration e = JMSL.getFileLoaderListeners(); e.hasMoreElements();)
        {
            ((FileLoaderListener) e.nextElement()).fileDoneLoading(file);
        }
    }

    /**
     * Load a sample from a local file path.
     */
    public static FloatSample load(String filePath) throws IOException, UnsupportedAudioFileException
    {
        FloatSample sample = (FloatSample) sampleCache.get(filePath);
        if (sample != null)
        {
            return sample;
        }
        notifyFileLoading(filePath);
        AudioInputStream source = AudioSystem.getAudioInputStream(new File(filePath));
        try
        {
            AudioFormat format = source.getFormat();
            int channels = format.getChannels();
            // Two bytes per channel per frame, so a stereo file gives 4-byte frames.
            AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16,
                    channels, 2 * channels, format.getSampleRate(), false);
            AudioInputStream stream = AudioSystem.getAudioInputStream(pcm, source);
            byte[] bytes = stream.readAllBytes();
            // One float per 16-bit value; an odd trailing byte is dropped by the division.
            float[] data = new float[bytes.length / 2];
            for (int i = 0; i < data.length; i++)
            {
                // The low byte is masked to stay unsigned while the high byte keeps its sign.
                // Bytes 0x00, 0x80 give -32768, which becomes -1.0; bytes 0xFF, 0x7F give 32767,
                // just under 1.0.
                int value = (bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8);
                data[i] = value / 32768.0f;
            }
            sample = new FloatSample(data, channels);
            sample.setFrameRate(format.getSampleRate());
        }
        finally
        {
            // The source is closed even when reading or converting throws; in that case the file
            // is neither cached nor reported as done.
            source.close();
        }
        sampleCache.put(filePath, sample);
        notifyFileDoneLoading(filePath);
        return sample;
    }
}
