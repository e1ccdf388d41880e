/*
 * Turns pitch values into frequencies through a Tuning and plays them on synthesized voices. on()
 * starts a note, either on one fixed voice or on one taken from an allocator, and records the
 * note's start time and attributes in allocatedSynthNoteLookup. update() uses that record to find
 * a note that is already sounding and change its amplitude and frequency. setTuning must supply a
 * tuning before on or update run; the default and single-allocator constructors do this, but the
 * other two constructors store whatever they are given. main plays a short phrase in 13-step equal
 * temperament.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.MusicDevice;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jmsl.util.PlayTimeDoubleArrayPair;
import com.softsynth.jmsl.util.Tunable;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthNote;

import java.awt.Frame;

public class TunedSynthNoteInstrument extends FreqSynthNoteInstrument implements
        Tunable {
    Tuning tuning;

    /**
     * Holds the strings used for the frame title (index 0), the default name prefix (index 1) and
     * the steal-failure message (index 2).
     */
    private static final String[] STRINGS;

    // decodes the packed string table
    static {
        String[] table = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0019';
        int position = -1;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength)
                    .toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 4;
                    break;
                }
                chars[k] = (char) (chars[k] ^ (53 ^ mask));
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        STRINGS = table;
    }

    public TunedSynthNoteInstrument() {
        setTuning(new TuningET(12)); // default is 12-TET
        // Each instrument made with this constructor gets the prefix plus the current value of
        // insNum, and insNum then goes up by one, so a second instance gets a different name.
        setName(STRINGS[1].concat("" + (insNum++)));
        setDimensionNameSpace(DefaultDimensionNameSpace.instance());
    }

    /**
     * The given tuning is stored as is, without going through setTuning.
     */
    public TunedSynthNoteInstrument(SynthNote voice, Tuning tuning)
            throws SynthException {
        super(voice);
        this.tuning = tuning;
    }

    public TunedSynthNoteInstrument(BussedVoiceAllocatorMultiOut allocator,
            Tuning tuning) throws SynthException {
        super(allocator);
        this.tuning = tuning;
    }

    public TunedSynthNoteInstrument(BussedVoiceAllocatorMultiOut allocator)
            throws SynthException {
        this(allocator, new TuningET(12));
    }

    @Override
    public void setTuning(Tuning t) {
        tuning = t;
    }

    @Override
    public Tuning getTuning() {
        return tuning;
    }

    @Override
    public Object on(double time, double timeStretch, double[] att) {
        double freq = 0;
        double amplitude = 0;

        // The frequency is worked out before the rest check. A transposition of 2 on pitch 60 asks
        // the tuning for step 62.
        freq = tuning.getFrequency(att[1] + getTransposition());

        amplitude = att[2];
        // A zero amplitude or a zero pitch counts as a rest: no voice is started, and the
        // previously held synthNote is returned unchanged.
        if ((amplitude == 0) || (att[1] == 0)) {
            return synthNote;
        }

        int nowTick = (int) JMSL.clock.timeToNative(time);
        try {
            if (polyphonic) {
                // In polyphonic mode a voice is stolen at the note's start tick. A null result
                // becomes a SynthException so the failure is not silent.
                synthNote = (SynthNote) (allocator.steal(nowTick));
                if (synthNote == null) {
                    throw (new SynthException(STRINGS[2]));
                }
            }
            synthNote.noteOn(nowTick, freq, amplitude);
            // Stores the start time and attributes so that a later update() with matching
            // attributes can find this voice.
            allocatedSynthNoteLookup.put(synthNote, new PlayTimeDoubleArrayPair(
                    time, att));
        } catch (SynthException e) {
            throw e;
        }
        return synthNote;
    }

    @Override
    public double update(double time, double timeStretch, double[] att) {
        SynthNote sn;
        int nTime = 0;
        // look up associated old note via time and note
        sn = (SynthNote) allocatedSynthNoteLookup
                .retrieveSynthNoteForUpdate(this, att);
        if (sn != null) {
            nTime = (int) JMSL.clock.timeToNative(time);
            sn.amplitude.set(nTime, att[2]);
            sn.frequency.set(nTime, tuning.getFrequency(att[1]
                    + getTransposition()));
        }
        // Example: time 2.0, att[0] 0.5 and timeStretch 2 return 3.0.
        return time + (att[0] * timeStretch);
    }

    public static void main(String[] args) {

        Frame f = new Frame(STRINGS[0]);

        f.addWindowListener(new EngineShutdownAdapter());
        f.setSize(300, 200);
        f.setVisible(true);

        MusicDevice md = JSynMusicDevice.instance();

        // The device is edited against the frame before it is opened.
        md.edit(f);
        md.open();
        JMSL.clock.setAdvance(0.5);

        MusicShape shape = new MusicShape(4);

        shape.add(0.5, 70d, 0.5, 4d);
        // A non-integer pitch such as 79.4 goes straight to the tuning, which gives a frequency
        // between two steps.
        shape.add(0.5, 79.4d, 0.4, 4d);
        shape.add(0.5, 82d, 0.3, 4d);
        shape.add(5.0, 79d, 0.25, 4d);

        TuningET tuning = new TuningET(13);

        BVAClassName allocator = new BVAClassName(8, AutopanningSawtooth.class
                .getName());
        TunedSynthNoteInstrument instrument = new TunedSynthNoteInstrument(allocator,
                tuning);
        JMSLMixerContainer mixerContainer = new JMSLMixerContainer();

        mixerContainer.start();
        mixerContainer.addInstrument(instrument);
        f.add(mixerContainer.getPanAmpControlPanel());
        f.pack();

        shape.setInstrument(instrument);
        shape.setRepeats(3);
        // The shape is launched half a second ahead of the current time and repeats three times.
        shape.launch(JMSL.now() + 0.5);
    }
}
