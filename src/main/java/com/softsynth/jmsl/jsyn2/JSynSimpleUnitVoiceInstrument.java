/*
 * Wraps a JSyn UnitVoice class as a JMSL instrument. It loads the class by name and builds a pool
 * of voices from it. Each output part of every voice is summed into a shared PassThrough, and
 * those PassThroughs are the instrument's outputs. Notes are scheduled on the voices through a
 * VoiceAllocator. The constructors set the class name, polyphony and preset before calling
 * buildFromAttributes. A rebuild first removes the previously created units from the singleton
 * JSynMusicDevice and then creates new ones, so setPolyphony or setPreset only take effect after a
 * rebuild.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.instruments.DrumWoodFM;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.UnitSink;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.util.VoiceAllocator;
import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.jmsl.jsyn2.unitvoices.UnitVoiceArray;
import com.softsynth.jmsl.util.AttributeBuildable;
import com.softsynth.jmsl.util.JMSLClassLoader;
import com.softsynth.jmsl.util.Tunable;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.shared.time.TimeStamp;

import java.awt.Frame;

/**
 * Interface between JSyn UnitVoices and JMSL
 * 
 */
public class JSynSimpleUnitVoiceInstrument extends InstrumentAdapter
        implements AttributeBuildable, Tunable
{

    private String unitVoiceClassName;
    private Tuning tuning;
    /**
     * Incremented once per played note so each noteOn and its matching noteOff share a token that
     * no other note uses.
     */
    private int voiceTokenCount = 0;
    private VoiceAllocator voiceAllocator;
    /**
     * One PassThrough per output part of the voice class; these are created before the voices so
     * allocateVoices can connect into them.
     */
    private PassThrough passThroughs[];
    private UnitVoiceArray unitVoiceArray;
    private int polyphony;
    /**
     * A value of -1 means no preset is applied to the voices.
     */
    private int preset = -1;

    private int numOutputs = 0;
    /**
     * Shared across all instances and appended to the default name, so each new instrument gets a
     * distinct suffix.
     */
    private static int instanceCount = 0;
    /**
     * Only ever set to true, by updateSignalProcessor when a voice is a UnitSink; nothing shown
     * resets it on a rebuild.
     */
    private boolean signalProcessor = false;
    static private String sharedValue = null;
    private static final String[] messages;

    // Decodes the message table: length-prefixed chunks, each XORed with a seed and a 7-entry mask.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        setSharedValue("");
        int seed = 90;
        boolean secondPart = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '<';
            pos = -1;
            seed = 31;
            secondPart = true;
        }
        messages = decoded;
    }

    /**
     * Defaults to 12-tone equal temperament and registers with the singleton JSyn device, so a
     * bare instance can tune pitches but has no voices until buildFromAttributes runs.
     */
    public JSynSimpleUnitVoiceInstrument() {
        setName(messages[10] + instanceCount++);
        setTuning(new TuningET(12));
        setMusicDevice(JSynMusicDevice.instance());
        setMixerClassName(JSynMixer.class.getName());
        setDimensionNameSpace(DefaultDimensionNameSpace.instance());
    }

    /**
     * Synchronized so that concurrent play calls never receive the same token.
     */
    protected synchronized int getVoiceToken() {
        return (voiceTokenCount++);
    }

    @Override
    public int getNumOutputs() {
        return numOutputs;
    }

    /**
     * Requires a completed build, because passThroughs stays null until createPassThroughs runs.
     */
    @Override
    public Object getOutput() {
        return passThroughs[0].output;
    }

    @Override
    public Object getOutput(int index) {
        // The index must be below getNumOutputs(), which equals the part count of the voice class.
        return passThroughs[index].output;
    }

    public JSynSimpleUnitVoiceInstrument(String unitVoiceClassName,
            int polyphony) {
        this();
        configure(unitVoiceClassName, polyphony, -1);
    }

    public JSynSimpleUnitVoiceInstrument(String unitVoiceClassName,
            int polyphony, int preset) {
        this();
        configure(unitVoiceClassName, polyphony, preset);
    }

    /**
     * The fields must be assigned before buildFromAttributes, because the build reads polyphony,
     * preset and unitVoiceClassName.
     */
    private void configure(String unitVoiceClassName,
            int polyphony, int preset) {
        this.polyphony = polyphony;
        this.preset = preset;
        setUnitVoiceClassName(unitVoiceClassName);
        setDisplayName(unitVoiceClassName);
        buildFromAttributes();
    }

    private void setDisplayName(String unitVoiceClassName) {
        if (unitVoiceClassName.indexOf("") != -1) {
            setName(unitVoiceClassName.substring(
                    unitVoiceClassName.lastIndexOf("") + 1));
            return;
        }
        setName(unitVoiceClassName);
    }

    public int getPolyphony() {
        return polyphony;
    }

    /**
     * If this is called after the instrument has been created then
     * buildFromAttributes() needs to be called.
     *
     * @see #buildFromAttributes()
     */
    public void setPolyphony(int polyphony) {
        this.polyphony = polyphony;
    }

    public int getPreset() {
        return preset;
    }

    /**
     * If this is called after the instrument has been created then
     * buildFromAttributes() needs to be called.
     *
     * @see #buildFromAttributes()
     */
    public void setPreset(int preset) {
        this.preset = preset;
    }

    /**
     * Builds a throwaway prototype voice only to learn its output part count and whether it is a
     * sink; the real voices are created in allocateVoices. If loading fails, the error is printed
     * and the previous voices and PassThroughs stay in place.
     */
    @Override
    public void buildFromAttributes() {
        try {
            UnitVoice uv = getUnitVoiceInstance(unitVoiceClassName);
            createPassThroughs(uv);
            updateSignalProcessor(uv);
            allocateVoices();
        } catch (InstantiationException e) {
            System.err.println(messages[7] + e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            System.err.println(messages[9] + e);
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            System.err.println(messages[9] + e);
            e.printStackTrace();
        }
    }

    /**
     * A voice counts as a signal processor when it accepts an input signal.
     */
    private void updateSignalProcessor(UnitVoice uv) {
        if (uv instanceof UnitSink) {
            signalProcessor = true;
        }
    }

    public boolean isSignalProcessor() {
        return signalProcessor;
    }

    /**
     * Connects the same source to the input of every voice, so each voice in the pool processes
     * that signal. Only UnitOutputPort sources are accepted; anything else is reported and
     * ignored.
     */
    public void addSignalSource(Object source) {
        if (!signalProcessor) {
            System.err.println(
                    messages[3] + getUnitVoiceClassName());
        } else {
            if (source instanceof UnitOutputPort) {
                for (int i = 0; i < getUnitVoiceArray().getUnitVoices().length; i++) {
                    UnitVoice uv = getUnitVoiceArray().getUnitVoices()[i];
                    if (uv instanceof UnitSink) {
                        ((UnitOutputPort) source)
                                .connect(((UnitSink) uv).getInput());
                    } else {
                        System.err.println(messages[5] + uv);
                    }
                }
            } else {
                System.err.println(messages[2] + source);
            }
        }
    }

    /**
     * Clears every input connection on each sink voice, including connections made outside
     * addSignalSource.
     */
    public void removeAllSignalSources() {
        if (!signalProcessor) {
            System.err.println(
                    messages[8] + getUnitVoiceClassName());
        } else {
            for (int i = 0; i < getUnitVoiceArray().getUnitVoices().length; i++) {
                UnitVoice uv = getUnitVoiceArray().getUnitVoices()[i];
                if (uv instanceof UnitSink) {
                    ((UnitSink) uv).getInput().disconnectAll();
                } else {
                    System.err.println(messages[0] + uv);
                }
            }
        }
    }

    /**
     * Create one PassThrough for each output part of the UnitVoice
     */
    private void createPassThroughs(UnitVoice uv) {
        // Removes the old PassThroughs from the device before creating new ones, so a rebuild does
        // not leave stale units running.
        UnitOutputPort output = uv.getOutput();
        for (int i = 0; passThroughs != null && i < passThroughs.length; i++) {
            JSynMusicDevice.instance().remove(passThroughs[i]);
        }
        // For example, a voice whose output has 2 parts gets 2 PassThroughs, and getNumOutputs
        // then returns 2.
        numOutputs = output.getNumParts();
        passThroughs = new PassThrough[numOutputs];
        for (int i = 0; i < numOutputs; i++) {
            PassThrough pt = new PassThrough();
            JSynMusicDevice.instance().add(pt);
            passThroughs[i] = pt;
        }
    }

    /**
     * Construct an array of UnitVoices.
     */
    private void allocateVoices() {
        // A polyphony of zero only produces a warning; the build continues with an empty voice
        // array, and the allocator then has no voices to play.
        if (polyphony == 0) {
            System.err.println(messages[1] + unitVoiceClassName);
        }
        // Detaches the old voices from the device before they are replaced, mirroring the
        // PassThrough cleanup.
        for (int i = 0; unitVoiceArray != null && i < unitVoiceArray.getUnitVoices().length; i++) {
            JSynMusicDevice.instance().remove(unitVoiceArray.getUnitVoices()[i].getUnitGenerator());
        }
        unitVoiceArray = new UnitVoiceArray(unitVoiceClassName,
                polyphony);

        // Connect each output part of every UnitVoice to the matching PassThrough
        for (int i = 0; i < unitVoiceArray.getUnitVoices().length; i++) {
            UnitVoice uv = unitVoiceArray.getUnitVoices()[i];
            // The preset is applied per voice, before connection, so every voice in the pool
            // starts from the same settings.
            if (preset != -1) {
                uv.usePreset(preset);
            }
            // Part partNum of each voice feeds part 0 of PassThrough partNum, so all voices sum
            // into the same outputs. This assumes each voice has no more parts than the prototype
            // that sized passThroughs.
            for (int partNum = 0; partNum < uv.getOutput()
                    .getNumParts(); partNum++) {
                uv.getOutput().connect(partNum,
                        passThroughs[partNum].input, 0);
            }
        }
        // The allocator is rebuilt over the new voice array, so tokens from notes issued before a
        // rebuild refer to the old allocator.
        voiceAllocator = new VoiceAllocator(
                unitVoiceArray.getUnitVoices());
    }

    public UnitVoiceArray getUnitVoiceArray() {
        return unitVoiceArray;
    }

    protected UnitVoice getUnitVoiceInstance(String name)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        // Reflective creation requires the named class to have an accessible no-argument
        // constructor and to implement UnitVoice.
        return (UnitVoice) JMSLClassLoader.load(name).newInstance();
    }

    @Override
    public Tuning getTuning() {
        return tuning;
    }

    @Override
    public void setTuning(Tuning t) {
        tuning = t;
    }

    public String getUnitVoiceClassName() {
        return unitVoiceClassName;
    }

    public void setUnitVoiceClassName(String unitVoiceClassName) {
        this.unitVoiceClassName = unitVoiceClassName;
    }

    @Override
    public double play(double when, double dur,
            double values[]) {
        // The values array is read as [0] duration factor, [1] pitch, [2] amplitude and [3] hold
        // factor. For example, with when=10, dur=0.5, values[0]=1 and hold=0.8, the note starts at
        // 10, stops at 10.4, and the method returns 10.5.
        double ndur = values[0];
        if (voiceAllocator != null) {
            JSynMusicDevice mdev = JSynMusicDevice.instance();
            double pitch = values[1];
            // Pitch is turned into frequency by the current Tuning, so changing the tuning changes
            // later notes without a rebuild.
            double freq = tuning.getFrequency(pitch);
            double amp = values[2];
            double hold = values[3];
            double offTime = when + hold * dur;
            // JMSL times are converted to JSyn timestamps so the synthesis engine starts and stops
            // the note at the scheduled moments.
            TimeStamp startTime = new TimeStamp(
                    mdev.jmslTimeToJSynTime(when));
            TimeStamp stopTime = new TimeStamp(
                    mdev.jmslTimeToJSynTime(offTime));
            int token = getVoiceToken();
            voiceAllocator.noteOn(token, freq,
                    amp, startTime);
            // The noteOff is queued immediately with a future timestamp, so each call to play
            // schedules a complete note.
            voiceAllocator.noteOff(token, stopTime);
        }
        // The return value advances by the duration factor even when no allocator exists, so the
        // timing stays consistent while no sound is made.
        return when + ndur * dur;
    }

    public VoiceAllocator getVoiceAllocator() {
        return voiceAllocator;
    }

    // ** TEST
    // *****************************************************************

    public static void main(String[] args) {

        // Plays two instruments in parallel through one stereo line output. Closing the window is
        // handled by MusicDeviceExitListener.
        Frame frame = new Frame(
                messages[4]);
        frame.addWindowListener(
                new MusicDeviceExitListener());
        frame.setSize(300, 100);
        frame.setVisible(true);

        // Sets the clock to schedule events 0.3 seconds ahead, giving JSyn timestamps room to be
        // met.
        JMSL.clock.setAdvance(0.300);

        JSynMusicDevice mdev = JSynMusicDevice.instance();
        System.out.println(messages[6]);
        mdev.open();

        // Make special out at the end of the unit chain.
        LineOut lineOut = new LineOut();
        // The LineOut must be added to the device and started, or nothing connected to it is
        // heard.
        mdev.add(lineOut);
        lineOut.start();

        // Eight DrumWoodFM voices using preset 1, connected to the first channel of the line
        // output.
        JSynSimpleUnitVoiceInstrument instrument = new JSynSimpleUnitVoiceInstrument(
                DrumWoodFM.class.getName(), 8, 1);
        ((UnitOutputPort) instrument.getOutput()).connect(lineOut.input);

        // Four dimensions match what play reads: duration, pitch, amplitude and hold.
        MusicShape shape = new MusicShape(4);
        shape.useStandardDimensionNameSpace();
        shape.prefab();
        shape.setInstrument(instrument);
        shape.setRepeats(2);
        shape.print();

        // Eight SubtractiveSynthVoice voices with no preset, routed from output part 0 to part 1
        // of the line output so the two instruments use separate channels.
        JSynSimpleUnitVoiceInstrument instrument2 = new JSynSimpleUnitVoiceInstrument(
                SubtractiveSynthVoice.class.getName(), 8);
        ((UnitOutputPort) instrument2.getOutput()).connect(0,
                lineOut.input, 1);

        MusicShape shape2 = new MusicShape(4);
        shape2.useStandardDimensionNameSpace();
        shape2.prefab();
        shape2.setInstrument(instrument2);
        shape2.setRepeats(2);
        shape2.print();

        // Play two MusicShapes at the same time by making them parallel.
        ParallelCollection collection = new ParallelCollection(
                shape, shape2);
        // Launching the collection starts both shapes at the same JMSL time.
        collection.launch(JMSL.now());
    }

    /**
     * Static, so the value is shared by every instance.
     */
    static public void setSharedValue(String performanceSharedVariable) {
        sharedValue = performanceSharedVariable;
    }

    static public String getSharedValue() {
        return sharedValue;
    }
}
