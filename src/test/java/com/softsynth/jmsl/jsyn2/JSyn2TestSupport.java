/*
 * Gives JSyn 2 tests a running device without calling open(). It starts the singleton device's
 * synthesizer, sets its private running flag by reflection, installs a synthesizer clock and
 * registers the device with JMSL; closeDevice undoes these steps and restores a default clock. The
 * reflection helpers read and write private fields found anywhere up the class chain.
 * RecordingVoice logs each call it gets as a string that tests compare against expected text.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.DefaultMusicClock;
import com.softsynth.jmsl.JMSL;
import com.softsynth.shared.time.TimeStamp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support: the state JSynMusicDevice.open() reaches past the licence gate, and field access. */
public class JSyn2TestSupport
{
    /** Start the device's synthesizer and put JMSL's clock on it, as open() does. */
    public static Synthesizer openDevice() throws Exception
    {
        JSynMusicDevice device = JSynMusicDevice.instance();
        device.getSynthesizer().start();
        setField(device, "isRunning", Boolean.TRUE);
        JMSL.clock = new JSyn2SynthClock();
        JMSL.addMusicDevice(device);
        return device.getSynthesizer();
    }

    public static void closeDevice()
    {
        // Closes first, then deregisters, then puts back a default clock, so no later test reads
        // time from this stopped synthesizer.
        JSynMusicDevice.instance().close();
        JMSL.removeMusicDevice(JSynMusicDevice.instance());
        JMSL.clock = new DefaultMusicClock();
    }

    /**
     * A JSynSimpleUnitVoiceInstrument built through its bean properties (the constructors taking a
     * class name also make a display name from it, with a separator that is a hidden string here).
     */
    public static JSynSimpleUnitVoiceInstrument instrument(String unitVoiceClassName, int polyphony, int preset)
    {
        JSynSimpleUnitVoiceInstrument instrument = new JSynSimpleUnitVoiceInstrument();
        instrument.setUnitVoiceClassName(unitVoiceClassName);
        instrument.setPolyphony(polyphony);
        instrument.setPreset(preset);
        // Comes after the three setters because it builds from the values they stored.
        instrument.buildFromAttributes();
        return instrument;
    }

    public static Object field(Object object, String name) throws Exception
    {
        // The search covers the runtime class and its superclasses, so inherited fields are found
        // too.
        Field f = findField(object.getClass(), name);
        return f.get(object);
    }

    public static void setField(Object object, String name, Object value) throws Exception
    {
        findField(object.getClass(), name).set(object, value);
    }

    private static Field findField(Class<?> c, String name) throws Exception
    {
        // Walks up to Object, and the first class that declares the name wins, so a subclass field
        // hides a parent field of the same name.
        for (; c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                // Opened for access so that private fields can be read and set.
                f.setAccessible(true);
                return f;
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** UnitVoice that writes down the calls it gets, as "on frequency amplitude time", "off time", "preset n". */
    public static class RecordingVoice extends Circuit implements UnitVoice
    {
        public final List<String> calls = new ArrayList<String>();
        /**
         * The voice makes no sound; this port exists only so that getOutput can be wired into a
         * mix.
         */
        private final UnitOutputPort output = new UnitOutputPort("Output");

        @Override
        public UnitOutputPort getOutput()
        {
            return output;
        }

        @Override
        public void noteOn(double frequency, double amplitude, TimeStamp timeStamp)
        {
            // Fixed decimals (3 for frequency and time, 2 for amplitude) let tests build the same
            // strings with String.format and compare them exactly, for example "on 440.000 0.30
            // 12.500".
            calls.add(String.format("on %.3f %.2f %.3f", frequency, amplitude, timeStamp.getTime()));
        }

        @Override
        public void noteOff(TimeStamp timeStamp)
        {
            calls.add(String.format("off %.3f", timeStamp.getTime()));
        }

        @Override
        public void usePreset(int presetIndex)
        {
            calls.add("preset " + presetIndex);
        }
    }
}
