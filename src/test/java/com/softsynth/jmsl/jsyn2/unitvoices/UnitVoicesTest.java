package com.softsynth.jmsl.jsyn2.unitvoices;

import static org.junit.Assert.*;

import com.jsyn.data.FloatSample;
import com.jsyn.ports.UnitDataQueuePort;
import com.jsyn.ports.UnitDataQueuePort.QueuedBlock;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.jmsl.jsyn2.JSyn2TestSupport;
import com.softsynth.jmsl.jsyn2.JSynMusicDevice;
import com.softsynth.shared.time.TimeStamp;

import java.util.List;

import org.junit.Test;

public class UnitVoicesTest
{
    private static final TimeStamp ON = new TimeStamp(1.0);
    private static final TimeStamp OFF = new TimeStamp(1.5);

    @Test
    public void unitVoiceArrayBuildsVoicesOnTheDevice()
    {
        UnitVoiceArray array = new UnitVoiceArray(SmoothFilteredSawtoothBL.class.getName(), 3);
        UnitVoice[] voices = array.getUnitVoices();
        assertEquals(3, voices.length);
        assertNotSame(voices[0], voices[1]);
        assertSame(JSynMusicDevice.instance().getSynthesizer(), voices[2].getUnitGenerator().getSynthesizer());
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
        assertEquals(330.0, voice.frequency.get(), 0.0);
        assertSame(ON, voice.amplitude.getTimeStamp(0));
        // attack up to the sustain frame, the sustain frame looped, then the release at the off time
        List<QueuedBlock> blocks = voice.rateReader.dataQueue.getQueuedBlocks();
        assertEquals(3, blocks.size());
        assertEquals(2, blocks.get(0).numFrames);
        assertTrue(blocks.get(1).loop && blocks.get(1).startFrame == 2);
        assertSame(OFF, blocks.get(2).timeStamp);
    }

    @Test
    public void simpleDelayQueuesItsEnvelopeHalves() throws Exception
    {
        SimpleDelay delay = new SimpleDelay();
        assertEquals(0.2, delay.delay.get(), 0.0);
        delay.noteOn(0.0, 0.2, ON);
        delay.noteOff(OFF);
        UnitDataQueuePort queue = ((VariableRateMonoReader) JSyn2TestSupport.field(delay, "monoReader")).dataQueue;
        List<QueuedBlock> blocks = queue.getQueuedBlocks();
        assertEquals(2, blocks.size());
        assertTrue(blocks.get(0).startFrame == 0 && blocks.get(0).timeStamp == ON);
        assertTrue(blocks.get(1).startFrame == 1 && blocks.get(1).timeStamp == OFF);
    }

    @Test
    public void monoReaderVoicePlaysItsSampleAtTheNoteRate()
    {
        VariableRateMonoReaderUnitVoice voice = new VariableRateMonoReaderUnitVoice();
        assertTrue(voice.ampEnvGate.output.isConnectedTo(0, voice.reader.amplitude, 0));
        assertTrue(voice.rateMultiplier.output.isConnectedTo(0, voice.reader.rate, 0));
        assertSame(voice, voice.ampEnvGate.getUnitToDisable());
        FloatSample sample = new FloatSample(new float[100], 1);
        sample.setFrameRate(22050.0);
        voice.setSample(sample);
        voice.baseFrequency.set(220.0);
        voice.noteOn(440.0, 0.5, ON);
        voice.noteOff(OFF);
        assertEquals(22050.0, voice.rate.get(), 0.0);
        assertEquals(2.0, voice.rateMultiplier.inputB.get(), 1e-12); // an octave up
        assertSame(sample, voice.reader.dataQueue.getQueuedBlocks().get(0).data);
        assertSame(OFF, JSyn2TestSupport.lastBlock(voice.ampEnvGate.dataQueue).timeStamp);
    }
}
