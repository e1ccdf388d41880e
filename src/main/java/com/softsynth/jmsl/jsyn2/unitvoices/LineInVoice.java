/*
 * Gates the audio input with a note envelope. Channel 0 of a LineIn is multiplied by the output of
 * ampEnvGate, and that product is the voice's output. noteOn sets ampEnvGate's amplitude to the
 * note amplitude and queues the attack of a shared envelope, which then holds until noteOff queues
 * its release. Between notes the envelope rests at zero, so no input is heard.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.LineIn;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.shared.time.TimeStamp;

/**
 * UnitVoice that lets the audio input through while a note is on, at the note's amplitude.
 * The frequency of a note is not used.
 */
public class LineInVoice extends Circuit implements UnitVoice
{
    private LineIn lineIn;
    private Multiply gain;
    /** Plays the amplitude envelope that gates the input. */
    public VariableRateMonoReader ampEnvGate;
    public UnitInputPort amplitude;
    public UnitOutputPort output;
    private SegmentedEnvelope envelope;

    public LineInVoice() {
        add(lineIn = new LineIn());
        add(gain = new Multiply());
        add(ampEnvGate = new VariableRateMonoReader());
        // Only channel 0 of the line input reaches the multiplier, so the voice is mono.
        lineIn.output.connect(0, gain.inputA, 0);
        ampEnvGate.output.connect(gain.inputB);
        // The Amplitude port is ampEnvGate's own amplitude input, so it scales the envelope before
        // the envelope scales the input.
        addPort(amplitude = ampEnvGate.amplitude, "Amplitude");
        amplitude.setup(0.0, 0.5, 1.0);
        addPort(output = gain.output, "Output");
        // Duration and value pairs: rise to 1.0 in 0.02 seconds, then fall to 0.0 in 0.1 seconds.
        // Sustain begin and end both at frame 0 hold the level at 1.0 until noteOff.
        double[] pairs = { 0.02, 1.0, 0.1, 0.0 };
        envelope = new SegmentedEnvelope(pairs);
        envelope.setSustainBegin(0);
        envelope.setSustainEnd(0);
    }

    @Override
    public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
        // The amplitude is set with the same timeStamp as the envelope, so the new level applies
        // from the start of the attack.
        this.amplitude.set(amplitude, timeStamp);
        ampEnvGate.dataQueue.queueOn(envelope, timeStamp);
    }

    @Override
    public void noteOff(TimeStamp timeStamp) {
        ampEnvGate.dataQueue.queueOff(envelope, false, timeStamp);
    }

    @Override
    public UnitOutputPort getOutput() {
        return output;
    }
}
