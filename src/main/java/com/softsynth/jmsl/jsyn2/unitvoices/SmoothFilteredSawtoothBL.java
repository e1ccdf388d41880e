package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.AsymptoticRamp;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.FilterStateVariable;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SawtoothOscillatorBL;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.shared.time.TimeStamp;

public class SmoothFilteredSawtoothBL extends Circuit implements UnitVoice
{
    PassThrough frequencyPass;
    public UnitInputPort frequency;
    PassThrough amplitudePass;
    public UnitInputPort amplitude;
    PassThrough outputPass;
    public UnitOutputPort output;

    PassThrough resonancePass;
    public UnitInputPort resonance;

    PassThrough cutoffPass;
    public UnitInputPort cutoff;

    PassThrough ratePass;
    public UnitInputPort rate;

    SegmentedEnvelope envelope;
    VariableRateMonoReader rateReader;
    SawtoothOscillatorBL oscillator;
    Multiply multiplier;
    FilterStateVariable filter;
    private AsymptoticRamp cutoffRamp;
    private AsymptoticRamp resonanceRamp;
    private static final String[] portNames;

    // Port names are decoded from an encoded string at class load.
    static {
        String[] decoded = new String[6];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        if (encodedLength == 0) portNames = decoded; else
        outer: while (true) {
            int key = 92;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] target = chars;
                int currentKey = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= charIndex) {
                            String value = new String(target).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    portNames = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 65;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] xorTarget = target;
                    int xorIndex = charIndex;
                    while (true) {
                        char original = xorTarget[xorIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 107;
                                break;
                            case 1:
                                mask = 103;
                                break;
                            case 2:
                                mask = 77;
                                break;
                            case 3:
                                mask = 4;
                                break;
                            case 4:
                                mask = 58;
                                break;
                            case 5:
                                mask = 20;
                                break;
                            default:
                                mask = 38;
                                break;
                        }
                        xorTarget[xorIndex] = (char) (original ^ (xorKey ^ mask));
                        charIndex++;
                        if (currentKey != 0) {
                            state = 1;
                            break;
                        }
                        xorKey = currentKey;
                        xorTarget = target;
                        xorIndex = currentKey;
                    }
                }
            }
        }
    }

    public SmoothFilteredSawtoothBL() {
        add(frequencyPass = new PassThrough());
        addPort(frequency = frequencyPass.input, portNames[2]);
        int[] controlFlags = VariableRateReaderUnitVoice.getControlFlags();
        add(amplitudePass = new PassThrough());
        addPort(amplitude = amplitudePass.input, portNames[1]);
        add(outputPass = new PassThrough());
        addPort(output = outputPass.output, portNames[4]);
        add(resonancePass = new PassThrough());
        addPort(resonance = resonancePass.input, portNames[5]);
        add(cutoffPass = new PassThrough());
        addPort(cutoff = cutoffPass.input, portNames[0]);
        add(ratePass = new PassThrough());
        addPort(rate = ratePass.input, portNames[3]);

        add(cutoffRamp = new AsymptoticRamp());
        add(resonanceRamp = new AsymptoticRamp());

        double[] amps = { 0.10280620636947284, 0.9098712446351931, 0.10551959682015596,
                0.5407725321888412, 0.5177205604019487, 0.0 };
        envelope = new SegmentedEnvelope(amps);
        envelope.setSustainBegin(2);
        envelope.setSustainEnd(2);

        add(rateReader = new VariableRateMonoReader());
        add(oscillator = new SawtoothOscillatorBL());

        add(multiplier = new Multiply());

        add(filter = new FilterStateVariable());

        frequencyPass.output.connect(oscillator.frequency);
        amplitudePass.output.connect(oscillator.amplitude);
        resonancePass.output.connect(resonanceRamp.input);
        resonanceRamp.output.connect(filter.resonance);
        cutoffPass.output.connect(cutoffRamp.input);
        cutoffRamp.output.connect(multiplier.inputB);
        ratePass.output.connect(rateReader.rate);
        rateReader.output.connect(multiplier.inputA);
        oscillator.output.connect(filter.input);
        multiplier.output.connect(filter.frequency);
        filter.output.connect(outputPass.input);
        frequency.setup(0.0, 160.0, 2000.0);
        amplitude.setup(0.0, 0.3, 1.0);
        resonance.setup(0.0, 0.5, 0.9);
        cutoff.setup(80.0, 1000.0, 4000.0);
        rate.setup(0.0, 1.0, 2.0);
        rateReader.amplitude.set(0.999969482421875);
        filter.amplitude.set(1.0);
        if (controlFlags == null) {
            MusicJob.setControlFlags(MusicJob.getControlFlags());
        }
    }

    public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
        this.frequency.set(frequency, timeStamp);
        this.amplitude.set(amplitude, timeStamp);
        rateReader.dataQueue.queueOn(envelope, timeStamp);
    }

    public void noteOff(TimeStamp timeStamp) {
        rateReader.dataQueue.queueOff(envelope, false, timeStamp);
    }

    public UnitOutputPort getOutput() {
        return output;
    }
}
