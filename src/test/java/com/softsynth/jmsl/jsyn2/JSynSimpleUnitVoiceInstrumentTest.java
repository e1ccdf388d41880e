package com.softsynth.jmsl.jsyn2;

import static org.junit.Assert.*;

import com.jsyn.instruments.DrumWoodFM;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.ports.UnitDataQueuePort.QueuedBlock;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.jsyn2.instruments.LineInInstrument;
import com.softsynth.jmsl.jsyn2.unitvoices.LineInVoice;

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
            time = shape.getInstrument().play(time, 1.0, shape.get(i));
        }
        return starts;
    }

    /** Add an element: the four note dimensions, the voice's port dimensions at their defaults. */
    static void add(MusicShape shape, double duration, double pitch, double amplitude, double hold)
    {
        double[] element = shape.getDefaultArray();
        element[0] = duration;
        element[1] = pitch;
        element[2] = amplitude;
        element[3] = hold;
        shape.add(element);
    }

    static double jsynTime(double jmslTime)
    {
        return JSynMusicDevice.instance().jmslTimeToJSynTime(jmslTime);
    }

    @Test
    public void shapePlayedThroughUnitVoices() throws Exception
    {
        JSynSimpleUnitVoiceInstrument instrument = JSyn2TestSupport.instrument(
                SubtractiveSynthVoice.class.getName(), 2, -1);
        assertEquals(1, instrument.getNumOutputs());
        MusicShape shape = new MusicShape(new UnitGeneratorDimensionNameSpace(
                SubtractiveSynthVoice.class.getName()));
        shape.setInstrument(instrument);
        add(shape, 0.5, 69.0, 0.3, 0.25);
        add(shape, 0.5, 60.0, 0.6, 2.0); // still on when the third note starts
        add(shape, 0.5, 72.0, 0.9, 0.25);
        double[] starts = playShape(shape, JMSL.now() + 1.0);

        UnitVoice[] voices = instrument.getUnitVoiceArray().getUnitVoices();
        SubtractiveSynthVoice first = (SubtractiveSynthVoice) voices[0];
        SubtractiveSynthVoice second = (SubtractiveSynthVoice) voices[1];
        // the first voice was released after its hold, so the third note took it again
        assertEquals(instrument.getTuning().getFrequency(72.0), first.frequency.get(), 1e-9);
        assertEquals(0.9, first.amplitude.get(), 1e-9);
        assertEquals(jsynTime(starts[2]), first.frequency.getTimeStamp(0).getTime(), 1e-9);
        assertEquals(instrument.getTuning().getFrequency(60.0), second.frequency.get(), 1e-9);
        assertEquals(jsynTime(starts[1]), second.amplitude.getTimeStamp(0).getTime(), 1e-9);
        // each note is released after its hold
        QueuedBlock off = JSyn2TestSupport.lastBlock(first.envelopePlayer.dataQueue);
        assertFalse(off.loop);
        assertEquals(jsynTime(starts[2] + 0.25), off.timeStamp.getTime(), 1e-9);
        assertEquals(jsynTime(starts[1] + 2.0),
                JSyn2TestSupport.lastBlock(second.envelopePlayer.dataQueue).timeStamp.getTime(), 1e-9);
        // the voices sound through the instrument's output
        PassThrough mix = ((PassThrough[]) JSyn2TestSupport.field(instrument, "passThroughs"))[0];
        assertSame(mix.output, instrument.getOutput());
        assertTrue(first.output.isConnectedTo(0, mix.input, 0) && second.output.isConnectedTo(0, mix.input, 0));
    }

    @Test
    public void lineInInstrumentGatesTheInput() throws Exception
    {
        LineInInstrument instrument = new LineInInstrument();
        MusicShape shape = new MusicShape(4);
        shape.setInstrument(instrument);
        shape.add(1.0, 60.0, 0.7, 0.5);
        double start = playShape(shape, JMSL.now() + 1.0)[0];
        LineInVoice voice = (LineInVoice) instrument.getUnitVoiceArray().getUnitVoices()[0];
        assertEquals(0.7, voice.amplitude.get(), 1e-9);
        assertEquals(jsynTime(start), voice.amplitude.getTimeStamp(0).getTime(), 1e-9);
        QueuedBlock on = voice.ampEnvGate.dataQueue.getQueuedBlocks().get(0);
        assertEquals(jsynTime(start), on.timeStamp.getTime(), 1e-9);
        assertEquals(jsynTime(start + 0.5), JSyn2TestSupport.lastBlock(voice.ampEnvGate.dataQueue).timeStamp.getTime(), 1e-9);
    }

    /** Polyphony full: the oldest note's voice is stolen, and the stolen note's release leaves the new note on. */
    @Test
    public void fullInstrumentStealsOldestVoice() throws Exception
    {
        JSynSimpleUnitVoiceInstrument instrument = JSyn2TestSupport.instrument(DrumWoodFM.class.getName(), 2, 1);
        double t = JMSL.now() + 1.0;
        instrument.play(t, 1.0, new double[] { 0.1, 60, 0.5, 5.0 });
        instrument.play(t + 0.1, 1.0, new double[] { 0.1, 62, 0.5, 5.0 });
        instrument.play(t + 0.2, 1.0, new double[] { 0.1, 64, 0.5, 0.1 });
        DrumWoodFM first = (DrumWoodFM) instrument.getUnitVoiceArray().getUnitVoices()[0];
        DrumWoodFM second = (DrumWoodFM) instrument.getUnitVoiceArray().getUnitVoices()[1];
        assertEquals(instrument.getTuning().getFrequency(64), first.frequency.get(), 1e-9);
        assertEquals(instrument.getTuning().getFrequency(62), second.frequency.get(), 1e-9);
        // preset 1 was used by every voice
        assertEquals(1.5, first.getPorts().stream().filter(p -> "ModIndex".equals(p.getName()))
                .map(p -> ((UnitInputPort) p).get()).findFirst().get(), 1e-9);
        // the stolen first note's release (at t + 5) was not queued on the voice now playing the third
        assertEquals(jsynTime(t + 0.3), JSyn2TestSupport.lastBlock(first.envelopePlayer.dataQueue).timeStamp.getTime(), 1e-9);
    }
}
