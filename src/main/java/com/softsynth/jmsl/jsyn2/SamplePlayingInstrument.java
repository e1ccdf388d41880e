/*
 * Maps pitches to sample files, loads them in buildFromAttributes() and picks a mono or stereo
 * reader voice to match their channel count, then plays each note on the loaded sample nearest in
 * pitch. The built flag links these steps: getNumOutputs() and play() do nothing useful until a
 * build has found samples that all share one or two channels. Edit listeners are held here and
 * told of changes through notifyEditListeners().
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.data.FloatSample;
import com.softsynth.jmsl.EditListener;
import com.softsynth.jmsl.Editable;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn2.unitvoices.VariableRateMonoReaderUnitVoice;
import com.softsynth.jmsl.jsyn2.unitvoices.VariableRateReaderUnitVoice;
import com.softsynth.jmsl.jsyn2.unitvoices.VariableRateStereoReaderUnitVoice;
import com.softsynth.jmsl.util.DirectorySettable;
import com.softsynth.jmsl.view.PVFrameAdapter;
import com.softsynth.shared.time.TimeStamp;

import java.awt.Frame;
import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays sample files mapped to pitches, through VariableRateReaderUnitVoices. The files are named
 * relative to the instrument's directory. A note plays the sample of the closest mapped pitch,
 * transposed to the note's frequency. edit() opens a SampleInstrumentMapperPanel on it.
 */
public class SamplePlayingInstrument extends JSynSimpleUnitVoiceInstrument
        implements DirectorySettable, Editable
{
    /**
     * Null until setDirectory() is called. With a null parent, new File(directory, name) is just
     * the name, so the file resolves against the working directory.
     */
    private File directory;
    /**
     * Sorted maps keep pitches in ascending order for getPitches() and let findClosestPitch() use
     * floorKey and ceilingKey.
     */
    private TreeMap<Integer, String> sampleFilenames = new TreeMap<Integer, String>();
    private TreeMap<Integer, FloatSample> samples = new TreeMap<Integer, FloatSample>();
    /**
     * True only after the latest build loaded samples that share one or two channels.
     */
    private boolean built = false;
    private boolean editEnabled = true;
    private Vector editListeners = new Vector();

    public SamplePlayingInstrument()
    {
        super();
        setPolyphony(8);
    }

    @Override
    public File getDirectory()
    {
        return directory;
    }

    @Override
    public void setDirectory(File directory)
    {
        this.directory = directory;
    }

    /** Map a sample file, named relative to the directory, to a pitch. */
    public void addSamplePitch(String filename, int pitch)
    {
        // Only the name is stored; the file is read in the next buildFromAttributes().
        sampleFilenames.put(pitch, filename);
    }

    /** Forget all mapped samples. */
    public void clear()
    {
        sampleFilenames.clear();
        samples.clear();
    }

    /** @return the mapped pitches, lowest first */
    public int[] getPitches()
    {
        // Taken from the file names, so it includes pitches whose file failed to load; getSample()
        // returns null for those.
        int[] pitches = new int[sampleFilenames.size()];
        int i = 0;
        for (Iterator<Integer> it = sampleFilenames.keySet().iterator(); it.hasNext();)
        {
            pitches[i++] = it.next().intValue();
        }
        return pitches;
    }

    public String getSampleFilename(int pitch)
    {
        return sampleFilenames.get(pitch);
    }

    /** @return the sample loaded for the pitch, or null */
    public FloatSample getSample(int pitch)
    {
        return samples.get(pitch);
    }

    /**
     * Load the mapped sample files and build voices for their number of channels.
     * Without loaded samples, or with samples of different numbers of channels, nothing is built.
     */
    @Override
    public void buildFromAttributes()
    {
        // Each build starts from the current file mappings only.
        samples.clear();
        PitchMappedSamplesModel model = new PitchMappedSamplesModel();
        for (Iterator<Integer> it = sampleFilenames.keySet().iterator(); it.hasNext();)
        {
            Integer pitch = it.next();
            String filename = sampleFilenames.get(pitch);
            try
            {
                FloatSample sample = SampleLoader.load(new File(directory, filename).getPath());
                samples.put(pitch, sample);
                model.add(pitch.intValue(), filename, sample.getChannelsPerFrame());
            }
            catch (Exception e)
            {
                // A failed file is reported and skipped; its pitch keeps the file name but gets no
                // sample.
                System.err.println("Could not load " + filename + ": " + e);
            }
        }
        int numChannels = model.getNumChannels();
        // A count of 0 (nothing loaded), -1 (mixed) or more than 2 leaves built false, and the
        // unit voice class stays unchanged.
        built = (numChannels == 1) || (numChannels == 2);
        if (built)
        {
            setUnitVoiceClassName((numChannels == 1) ? VariableRateMonoReaderUnitVoice.class.getName()
                    : VariableRateStereoReaderUnitVoice.class.getName());
            super.buildFromAttributes();
        }
    }

    /** @return the number of outputs, or -1 if the instrument has not been built from samples */
    @Override
    public int getNumOutputs()
    {
        return built ? super.getNumOutputs() : -1;
    }

    /** @return the mapped pitch closest to the pitch (the lower one on a tie), or -1 */
    int findClosestPitch(double pitch)
    {
        // Floor and ceiling let a fractional pitch find its neighbours. With samples at 60 and 64,
        // pitch 62 ties at 2 against 2 and gives 60, while 62.5 compares 2.5 with 1.5 and gives
        // 64.
        Integer below = samples.floorKey((int) Math.floor(pitch));
        Integer above = samples.ceilingKey((int) Math.ceil(pitch));
        if (below == null)
        {
            return (above == null) ? -1 : above.intValue();
        }
        if (above == null || (pitch - below.intValue()) <= (above.intValue() - pitch))
        {
            return below.intValue();
        }
        return above.intValue();
    }

    /**
     * Plays the sample of the mapped pitch closest to the pitch (values[1]) at the note's
     * frequency and amplitude (values[2]), released after the hold (values[3]).
     */
    @Override
    public double play(double when, double dur, double values[])
    {
        int mappedPitch = findClosestPitch(values[1]);
        // Zero amplitude, no build or no loaded sample makes no sound, yet the returned time still
        // advances.
        if (built && mappedPitch != -1 && values[2] != 0.0)
        {
            JSynMusicDevice mdev = JSynMusicDevice.instance();
            TimeStamp startTime = new TimeStamp(mdev.jmslTimeToJSynTime(when));
            // The release comes at when plus hold times dur. With when 10, dur 0.5 and hold 0.8,
            // the note stops at 10.4, and with a duration factor of 1 the method returns 10.5.
            TimeStamp stopTime = new TimeStamp(mdev.jmslTimeToJSynTime(when + values[3] * dur));
            int token = getVoiceToken();
            VariableRateReaderUnitVoice voice = (VariableRateReaderUnitVoice) getVoiceAllocator()
                    .allocate(token, startTime);
            // The sample and base frequency are set before noteOn. baseFrequency gets the mapped
            // pitch's frequency and noteOn gets the played pitch's, which is how a sample is
            // transposed.
            voice.setSample(samples.get(mappedPitch));
            voice.baseFrequency.set(getTuning().getFrequency(mappedPitch));
            getVoiceAllocator().noteOn(token, getTuning().getFrequency(values[1]), values[2], startTime);
            getVoiceAllocator().noteOff(token, stopTime);
        }
        return when + values[0] * dur;
    }

    /** Opens a window mapping samples to pitches; closing it rebuilds the instrument. */
    @Override
    public void edit(Frame parent)
    {
        PVFrameAdapter frame = new PVFrameAdapter(getName());
        try
        {
            SampleInstrumentMapperPanel panel = new SampleInstrumentMapperPanel(
                    (Frame) frame.getComponent(), this);
            frame.add(panel.getComponent());
            frame.addWindowListener(new SampleInstrumentEditListener(this, (Frame) frame.getComponent(), panel));
            frame.pack();
            frame.setVisible(true);
        }
        catch (UnsupportedAudioFileException e)
        {
            // If the panel cannot be created, only an alert is shown and the frame is never made
            // visible.
            JMSL.alert("" + e);
        }
    }

    @Override
    public void addEditListener(EditListener listener)
    {
        editListeners.addElement(listener);
    }

    @Override
    public void removeEditListener(EditListener listener)
    {
        editListeners.removeElement(listener);
    }

    /** Tell the EditListeners that this instrument has been edited. */
    public void notifyEditListeners()
    {
        // Listeners are called in the order they were added.
        for (int i = 0; i < editListeners.size(); i++)
        {
            ((EditListener) editListeners.elementAt(i)).objectEdited(this);
        }
    }

    @Override
    public void setEditEnabled(boolean enabled)
    {
        // Only stored and returned here.
        editEnabled = enabled;
    }

    @Override
    public boolean getEditEnabled()
    {
        return editEnabled;
    }
}
