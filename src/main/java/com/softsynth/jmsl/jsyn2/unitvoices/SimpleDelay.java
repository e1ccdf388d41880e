/*
 * Gates an audio input with a short envelope and feeds the result into an interpolating delay
 * line, so only sound that arrives while the gate is open gets echoed. noteOn and noteOff queue
 * the two envelope frames into the reader. The reader's output scales the input in the multiplier
 * before the delay. main sends a waveshaping voice dry to the left channel and delayed to the
 * right.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.instruments.WaveShapingVoice;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.InterpolatingDelay;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.UnitSink;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLPlugin;
import com.softsynth.jmsl.jsyn2.JSynMusicDevice;
import com.softsynth.shared.time.TimeStamp;

public class SimpleDelay extends Circuit implements UnitVoice, UnitSink,
    JMSLPlugin
{
    private VariableRateMonoReader monoReader;
    private InterpolatingDelay delayLine;
    private Multiply multiplier;
    private SegmentedEnvelope envelope;
    public UnitInputPort delay;
    public UnitInputPort amplitude;

    // Create a delay where audio input is multiplied by an envelope.
    public SimpleDelay() {
        add(delayLine = new InterpolatingDelay());
        delayLine.allocate(22050); // maximum delay time in frames
        delayLine.delay.set(0.3); // delay time in seconds

        add(multiplier = new Multiply());

        add(monoReader = new VariableRateMonoReader());
        // Connect amplitude envelope to multiplier.
        monoReader.output.connect(multiplier.inputB);
        // Connect multiplier to delay line.
        multiplier.output.connect(delayLine.input);

        // Two (duration, value) frames: the first rises to 1.0 over 0.01 s and the second falls to
        // 0.0 over 0.01 s. noteOn plays the first frame and noteOff plays the second.
        double[] amps = { 0.01, 1.0, 0.01, 0.0 };
        envelope = new SegmentedEnvelope(amps);

        addPort(delay = delayLine.delay);
        delay.setup(0.0, 0.2, 0.5);
        // Scales the envelope, so it sets how loud the input is when it enters the delay line.
        addPort(amplitude = monoReader.amplitude);
    }

    // The input port for audio.
    public UnitInputPort getInput() {
        // Audio connected here reaches the delay only while the envelope queued by noteOn holds
        // the multiplier's other input above zero.
        return multiplier.inputA;
    }

    public UnitOutputPort getOutput() {
        return delayLine.output;
    }

    /**
     * Frequency and amplitude are ignored; the call only opens the gate at the given time.
     */
    @Override
    public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
        // Start playing envelope at beginning.
        monoReader.dataQueue.queue(envelope, 0, 1, timeStamp);
    }

    @Override
    public void noteOff(TimeStamp timeStamp) {
        // Play second half of envelope to fade out.
        monoReader.dataQueue.queue(envelope, 1, 1, timeStamp);
    }

    static public void main(String[] args) {
        JSynMusicDevice device = JSynMusicDevice.instance();
        device.open();
        LineOut lineOut = new LineOut();
        device.add(lineOut);
        lineOut.start();
        WaveShapingVoice voice = new WaveShapingVoice();
        device.add(voice);

        SimpleDelay delay = new SimpleDelay();
        device.add(delay);

        voice.getOutput().connect(0, lineOut.input, 0);
        voice.getOutput().connect(0, delay.getInput(), 0);
        delay.getOutput().connect(0, lineOut.input, 1);

        double jmslTime = JMSL.realTime();
        double jsynTime = device.jmslTimeToJSynTime(jmslTime);
        TimeStamp on = new TimeStamp(jsynTime + 2.0);
        // The delay gate closes 0.25 s after it opens, so only the first quarter second of the
        // note is echoed, while the dry note lasts a full second.
        TimeStamp delayOff = new TimeStamp(jsynTime + 2.25);
        TimeStamp off = new TimeStamp(jsynTime + 3.0);
        voice.noteOn(880.0, 0.2, on);
        voice.noteOff(off);
        delay.noteOn(0.0, 0.2, on);
        delay.noteOff(delayOff);
        try {
            // Keeps the program running past the last scheduled event at +3 s before the devices
            // are closed.
            Thread.sleep(5000);
        } catch( InterruptedException e ) {
            e.printStackTrace();
        }
        JMSL.closeMusicDevices();
        System.exit(0);
    }
}
