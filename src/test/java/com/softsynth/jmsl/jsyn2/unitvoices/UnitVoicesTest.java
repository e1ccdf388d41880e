/*
 * Builds the custom unit voices directly, with no synthesizer, and checks their internal wiring
 * through public and private ports, along with the values noteOn writes to their inputs. The
 * shared time stamps at 1.0 and 1.5 seconds serve as the note on and note off times.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import static org.junit.Assert.*;

import com.jsyn.data.FloatSample;
import com.jsyn.unitgen.InterpolatingDelay;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.jsyn2.JSyn2TestSupport;
import com.softsynth.shared.time.TimeStamp;

import org.junit.Test;

public class UnitVoicesTest
{
    private static final TimeStamp ON = new TimeStamp(1.0);
    private static final TimeStamp OFF = new TimeStamp(1.5);

    @Test
    public void unitVoiceArrayBuildsVoices()
    {
        // UnitVoiceArray makes a fresh instance for each slot from the class name, and a size of 0
        // gives an empty array.
        UnitVoice[] voices = new UnitVoiceArray(SmoothFilteredSawtoothBL.class.getName(), 3).getUnitVoices();
        assertEquals(3, voices.length);
        assertNotSame(voices[0], voices[1]);
        assertEquals(0, new UnitVoiceArray(SmoothFilteredSawtoothBL.class.getName(), 0).getUnitVoices().length);
    }

    @Test
    public void smoothFilteredSawtoothTakesNotes()
    {
        SmoothFilteredSawtoothBL voice = new SmoothFilteredSawtoothBL();
        assertTrue(voice.frequencyPass.output.isConnectedTo(0, voice.oscillator.frequency, 0));
        assertTrue(voice.filter.output.isConnectedTo(0, voice.outputPass.input, 0));
        assertSame(voice.output, voice.getOutput());
        voice.noteOn(330.0, 0.4, ON);
        voice.noteOff(OFF);
        // noteOn stores frequency and amplitude on the voice's ports, where they can be read at
        // once without a running synthesizer.
        assertEquals(330.0, voice.frequency.get(), 0.0);
        assertEquals(0.4, voice.amplitude.get(), 0.0);
    }

    @Test
    public void simpleDelayGatesItsInputIntoTheDelayLine() throws Exception
    {
        SimpleDelay delay = new SimpleDelay();
        Multiply multiplier = (Multiply) JSyn2TestSupport.field(delay, "multiplier");
        InterpolatingDelay delayLine = (InterpolatingDelay) JSyn2TestSupport.field(delay, "delayLine");
        assertSame(multiplier.inputA, delay.getInput());
        assertTrue(multiplier.output.isConnectedTo(0, delayLine.input, 0));
        assertSame(delayLine.output, delay.getOutput());
        // The delay is 0.2 by default, before any note.
        assertEquals(0.2, delay.delay.get(), 0.0);
        // Frequency is 0.0 here, and no value is checked after these calls, so they only have to
        // complete without throwing.
        delay.noteOn(0.0, 0.2, ON);
        delay.noteOff(OFF);
    }

    @Test
    public void monoReaderVoicePlaysItsSampleAtTheNoteRate()
    {
        VariableRateMonoReaderUnitVoice voice = new VariableRateMonoReaderUnitVoice();
        assertTrue(voice.ampEnvGate.output.isConnectedTo(0, voice.reader.amplitude, 0));
        assertTrue(voice.rateMultiplier.output.isConnectedTo(0, voice.reader.rate, 0));
        FloatSample sample = new FloatSample(new float[100], 1);
        sample.setFrameRate(22050.0);
        voice.setSample(sample);
        voice.baseFrequency.set(220.0);
        voice.noteOn(440.0, 0.5, ON);
        voice.noteOff(OFF);
        // The rate is the sample's frame rate of 22050, and the multiplier is note frequency over
        // base frequency: 440 / 220 = 2.
        assertEquals(22050.0, voice.rate.get(), 0.0);
        assertEquals(2.0, voice.rateMultiplier.inputB.get(), 1e-12); // an octave up
    }
}
