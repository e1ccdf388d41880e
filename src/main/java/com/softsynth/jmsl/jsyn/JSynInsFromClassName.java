/*
 * Builds a tuned SynthNote instrument whose voices come from an allocator of a named circuit
 * class. The class name, voice count and an optional SynthContext are stored first, and
 * buildFromAttributes() then turns them into a BVAClassName allocator. The constructors that take
 * arguments do this immediately. The no-argument form leaves the allocator unset until
 * buildFromAttributes is called, as main shows.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.util.AttributeBuildable;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

import java.awt.Frame;

public class JSynInsFromClassName extends TunedSynthNoteInstrument implements AttributeBuildable {
    private String synthNoteClassName;
    private SynthContext synthContext;

    public JSynInsFromClassName() {
    }

    /**
     * The class name and voice count must be set before buildFromAttributes, because it reads
     * both.
     */
    public JSynInsFromClassName(int maxVoices, String synthNoteClassName) {
        this();
        setSynthNoteClassName(synthNoteClassName);
        setMaxVoices(maxVoices);
        buildFromAttributes();
    }

    /**
     * The context is stored before the build, so the allocator is created in that context.
     */
    public JSynInsFromClassName(int maxVoices, String synthNoteClassName, SynthContext sc) {
        this();
        setSynthNoteClassName(synthNoteClassName);
        setMaxVoices(maxVoices);
        setSynthContext(sc);
        buildFromAttributes();
    }

    public String getSynthNoteClassName() {
        return synthNoteClassName;
    }

    public void setSynthNoteClassName(String classname) {
        this.synthNoteClassName = classname;
    }

    @Override
    public void buildFromAttributes() {
        String tag = FreqSynthNoteInstrument.getSharedTag();
        // With no context and a null shared tag, the allocator built without a context is kept.
        // Otherwise it is replaced by one built with getSynthContext().
        if (synthContext == null) {
            setAllocator(new BVAClassName(getMaxVoices(), getSynthNoteClassName()));
            if (tag == null)
                return;
        }

        setAllocator(new BVAClassName(getMaxVoices(), getSynthNoteClassName(),getSynthContext()));
    }

    public SynthContext getSynthContext() {
        return this.synthContext ;
    }

    @Override
    public String toString() {
        // Joins two stored labels around the class name and the voice count.
        return toStringParts[1] + getSynthNoteClassName() + toStringParts[0] + getMaxVoices();
    }

    public static void main(String[] args) {
        Frame frame = new Frame();
        frame.addWindowListener(new EngineShutdownAdapter());
        frame.setSize(300, 200);
        frame.setVisible(true);
        JSynMusicDevice.instance().edit(frame);
        JSynMusicDevice.instance().open();
        JMSL.clock.setAdvance(.5);

        // The shape has four dimensions per event; the second values, 60, 69 and 72, are passed as
        // pitch to the tuned parent.
        MusicShape shape = new MusicShape(4);
        shape.add(1 / 4.0, 60, .5, 2);
        shape.add(1 / 4.0, 60 + 9, .4, 1);
        shape.add(.15, 60 + 12, .3, .5);
        shape.add(5.15, 60 + 9, .25, 4);

        JSynInsFromClassName fni = new JSynInsFromClassName();
        // The no-argument constructor builds nothing, so the voice count and class name must be
        // set and buildFromAttributes called before the instrument is added to the mixer or
        // played.
        fni.setMaxVoices(4);
        fni.setSynthNoteClassName(FilteredSawtoothBL.class.getName());
        try {
            fni.buildFromAttributes(); // builds the voice allocator
            JMSLMixerContainer mixerContainer = new JMSLMixerContainer();
            mixerContainer.start(); // to allow adding instruments
            mixerContainer.addInstrument(fni);
            frame.add(mixerContainer.getPanAmpControlPanel());
            frame.pack();
            shape.setInstrument(fni);
            // The four-event shape is played three times, starting half a second from now.
            shape.setRepeats(3);
            shape.launch(JMSL.now() + .5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String[] toStringParts;

    static {
        // decode the toString labels from length-prefixed, XOR-masked segments
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\t';
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 58;
                        break;
                    case 4:
                        key = 26;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (73 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        toStringParts = decoded;
    }

    /**
     * @param synthContext The synthContext to set.
     */
    public void setSynthContext(SynthContext synthContext) {
        // Has no effect on an existing allocator until buildFromAttributes is called again.
        this.synthContext = synthContext;
    }
}
