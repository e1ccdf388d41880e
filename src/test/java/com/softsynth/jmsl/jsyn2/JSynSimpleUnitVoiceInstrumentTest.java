/*
 * Plays MusicShape elements straight through instruments while a device is running, then inspects
 * the voices. With the recording voice, each element becomes a note on at its start and a note off
 * after its hold, at synthesizer times converted from JMSL times. The line-in test checks that the
 * element's amplitude reaches the gating voice.
 */
package com.softsynth.jmsl.jsyn2;

import static org.junit.Assert.*;

import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.jsyn2.JSyn2TestSupport.RecordingVoice;
import com.softsynth.jmsl.jsyn2.instruments.LineInInstrument;
import com.softsynth.jmsl.jsyn2.unitvoices.LineInVoice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JSynSimpleUnitVoiceInstrumentTest
{
    @Before
    public void setUp() throws Exception
    {
        JSyn2TestSupport.openDevice();
    }

    @After
    public void tearDown()
    {
        JSyn2TestSupport.closeDevice();
    }

    /** Play the elements of the shape one after the other, as the shape's job does; return the start times. */
    static double[] playShape(MusicShape shape, double time)
    {
        double[] starts = new double[shape.size()];
        for (int i = 0; i < shape.size(); i++)
        {
            starts[i] = time;
            // play answers the time at which the next element starts, and that time feeds the next
            // call.
            time = shape.getInstrument().play(time, 1.0, shape.get(i));
        }
        return starts;
    }

    static double jsynTime(double jmslTime)
    {
        // Uses the device's own mapping, so expected note times are comparable with the recorded
        // ones.
        return JSynMusicDevice.instance().jmslTimeToJSynTime(jmslTime);
    }

    /** Each element starts a note on a voice at its start and releases it after its hold. */
    @Test
    public void shapePlayedThroughUnitVoices() throws Exception
    {
        JSynSimpleUnitVoiceInstrument instrument = JSyn2TestSupport.instrument(RecordingVoice.class.getName(), 2, 1);
        assertEquals(1, instrument.getNumOutputs());
        MusicShape shape = new MusicShape(new UnitGeneratorDimensionNameSpace(RecordingVoice.class.getName()));
        shape.setInstrument(instrument);
        // Element values are duration, pitch, amplitude and hold: pitch 69 at 0.3 held for 0.25 s,
        // then pitch 60 at 0.6 held for 2.0 s, with starts 0.5 apart.
        shape.add(0.5, 69.0, 0.3, 0.25);
        shape.add(0.5, 60.0, 0.6, 2.0);
        double[] starts = playShape(shape, JMSL.now() + 1.0);

        PassThrough mix = ((PassThrough[]) JSyn2TestSupport.field(instrument, "passThroughs"))[0];
        assertSame(mix.output, instrument.getOutput());
        List<String> notes = new ArrayList<String>();
        for (UnitVoice voice : instrument.getUnitVoiceArray().getUnitVoices())
        {
            List<String> calls = ((RecordingVoice) voice).calls;
            // Each voice first receives preset 1, which was given to the instrument; the calls
            // after it are the notes.
            assertEquals("preset 1", calls.get(0));
            notes.addAll(calls.subList(1, calls.size()));
            assertTrue(voice.getOutput().isConnectedTo(0, mix.input, 0));
        }
        double f69 = instrument.getTuning().getFrequency(69.0);
        double f60 = instrument.getTuning().getFrequency(60.0);
        List<String> expected = Arrays.asList(
                String.format("on %.3f %.2f %.3f", f69, 0.3, jsynTime(starts[0])),
                String.format("off %.3f", jsynTime(starts[0] + 0.25)),
                String.format("on %.3f %.2f %.3f", f60, 0.6, jsynTime(starts[1])),
                String.format("off %.3f", jsynTime(starts[1] + 2.0)));
        assertEquals(expected.size(), notes.size());
        // Notes are gathered voice by voice, so their order depends on which voice took which
        // note; the size check together with containsAll compares them without regard to order.
        assertTrue(notes.toString(), notes.containsAll(expected));
    }

    @Test
    public void lineInInstrumentGatesTheInput() throws Exception
    {
        LineInInstrument instrument = new LineInInstrument();
        MusicShape shape = new MusicShape(4);
        shape.setInstrument(instrument);
        // A single element with duration 1.0, pitch 60, amplitude 0.7 and hold 0.5, in a shape of
        // 4 dimensions.
        shape.add(1.0, 60.0, 0.7, 0.5);
        playShape(shape, JMSL.now() + 1.0);
        LineInVoice voice = (LineInVoice) instrument.getUnitVoiceArray().getUnitVoices()[0];
        // The element's amplitude of 0.7 lands on the first voice's amplitude port.
        assertEquals(0.7, voice.amplitude.get(), 1e-9);
    }
}
