/*
 * Plays a FloatSample at a pitch-dependent rate, shaped by an on/off envelope. The reader's rate
 * is Rate times the ratio frequency / BaseFrequency, formed in rateMultiplier. Its amplitude comes
 * from ampEnvGate, which plays a short attack, holds, and releases on noteOff. The subclass
 * constructor must create reader and connect both units to it before getOutput() is called.
 * setSample() should come before noteOn(), since a note with no sample only runs the envelope.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.data.FloatSample;
import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateDataReader;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.shared.time.TimeStamp;

/**
 * UnitVoice that plays a sample through a variable rate reader. A note plays the sample at
 * rate * frequency / baseFrequency frames per second, shaped by an amplitude envelope (ampEnvGate).
 * Subclasses add the reader and connect ampEnvGate and rateMultiplier to it.
 */
public abstract class VariableRateReaderUnitVoice extends Circuit implements UnitVoice
{
    /**
     * Static, so every instance shares this one element array. getControlFlags() returns the array
     * itself rather than a copy, so a change by any caller is seen by all.
     */
    private static final int[] controlFlags = new int[1];

    protected VariableRateDataReader reader;
    protected VariableRateMonoReader ampEnvGate;
    protected Multiply rateMultiplier;
    /** Frame rate that plays the sample at its base frequency. */
    public UnitInputPort rate;
    /** Frequency the sample sounds at when played at rate. */
    public UnitInputPort baseFrequency;
    public UnitInputPort frequency;
    public UnitInputPort amplitude;
    private SegmentedEnvelope ampEnvelope;
    private FloatSample sample;

    public VariableRateReaderUnitVoice() {
        add(rateMultiplier = new Multiply());
        add(ampEnvGate = new VariableRateMonoReader());
        addPort(rate = rateMultiplier.inputA, "Rate");
        // Rate is rateMultiplier's inputA, so the reader's rate is always this value times inputB.
        rate.setup(0.0, 44100.0, 96000.0);
        addPort(baseFrequency = new UnitInputPort("BaseFrequency"));
        baseFrequency.setup(20.0, 261.6255653005986, 8000.0);
        addPort(frequency = new UnitInputPort("Frequency"));
        frequency.setup(20.0, 261.6255653005986, 8000.0);
        addPort(amplitude = ampEnvGate.amplitude, "Amplitude");
        amplitude.setup(0.0, 0.5, 1.0);
        // Envelope pairs of duration and value: 0.01 seconds up to 1.0, then 0.1 seconds down to
        // 0.0. The sustain loop on frame 0 holds 1.0 until noteOff.
        double[] pairs = { 0.01, 1.0, 0.1, 0.0 };
        ampEnvelope = new SegmentedEnvelope(pairs);
        ampEnvelope.setSustainBegin(0);
        ampEnvelope.setSustainEnd(0);
    }

    /** Flags shared by the unit voices of this package. */
    public static int[] getControlFlags() {
        return controlFlags;
    }

    /** Set the sample that notes play; rate is set to its frame rate. */
    public void setSample(FloatSample sample) {
        this.sample = sample;
        if (sample != null) {
            // With Rate at the sample's own frame rate, a note at BaseFrequency plays the sample
            // unchanged. A null sample leaves Rate as it was.
            rate.set(sample.getFrameRate());
        }
    }

    @Override
    public UnitOutputPort getOutput() {
        // reader is assigned only by a subclass, so this returns whatever output that subclass
        // connected.
        return reader.output;
    }

    @Override
    public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
        this.frequency.set(frequency, timeStamp);
        this.amplitude.set(amplitude, timeStamp);
        // inputB gets the frequency ratio. For example, frequency 523.25 with BaseFrequency
        // 261.625 gives 2.0, so a Rate of 44100 reads 88200 frames a second. BaseFrequency is read
        // now, so changing it later does not retune a sounding note.
        rateMultiplier.inputB.set(frequency / baseFrequency.get(), timeStamp);
        if (sample != null) {
            // Every note queues the whole sample again from frame 0.
            reader.dataQueue.queue(sample, 0, sample.getNumFrames(), timeStamp);
        }
        ampEnvGate.dataQueue.queueOn(ampEnvelope, timeStamp);
    }

    @Override
    public void noteOff(TimeStamp timeStamp) {
        ampEnvGate.dataQueue.queueOff(ampEnvelope, false, timeStamp);
    }
}
