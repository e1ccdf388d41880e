package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.jmsl.jsyn.circuits.VariableRateSampleReader;
import com.softsynth.jmsl.jsyn.circuits.VariableRateSampleReaderAllocator;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.CuePoint;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.util.Vector;

public class TransposingSampleSustainingInstrument extends
        SimpleSamplePlayingInstrumentWithLoops {

    private VariableRateSampleReaderAllocator loopReaderAllocator;

    private AddUnit mixer;

    private static final String[] STRINGS;

    // decodes the packed string table
    static {
        String[] table = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int key = 69;
        boolean lastBlock = false;
        int position = -1;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength)
                    .toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 112;
                    break;
                case 4:
                    mask = 91;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 78;
                    break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 'B';
            position = -1;
            key = 83;
            lastBlock = true;
        }
        STRINGS = table;
    }

    public TransposingSampleSustainingInstrument() {
    }

    public TransposingSampleSustainingInstrument(String name) {
        super(name);
    }

    @Override
    public Object getOutput() {
        return mixer.output;
    }

    @Override
    public Object getOutput(int channel) {
        return mixer.output;
    }

    @Override
    public double play(double time, double timeStretch, double[] att) {
        double sampleRate = Synth.getFrameRate();
        int usage = (int) (Synth.getUsage() * 100.0);

        double pause = att[0];
        int note = (int) att[1];
        double originalFrequency = att[1];
        double amplitude = att[2];
        double duration = att[3];
        int startTick = (int) JMSL.clock.timeToNative(time);
        int releaseTick = startTick
                + (int) (JMSL.clock.getNativeRate() * duration * timeStretch);

        if ((amplitude != 0.0) && (note != 0)) {
            SynthSample sample = null;
            SampleRegion region = null;
            int sampleIndex;

            // make integers play the actual simple sample
            sampleIndex = getAlternativeSampleIndex(note, timeStretch, att);

            if (isIntegerValued(originalFrequency)
                    && (getSampleLoopRegioner(sampleIndex) != null)
                    && (getSynthSample(sampleIndex) != null)) {
                region = getSampleLoopRegioner(sampleIndex).getSampleRegion();
                sample = getSynthSample(sampleIndex);
            } else {
                // find sample that is closest to desired note
                int closestNote = findClosestSampleIndex(originalFrequency);
                double distance = originalFrequency - closestNote;
                if (closestNote != -1) {
                    sampleIndex = getAlternativeSampleIndex(closestNote,
                            timeStretch, att);
                    SampleLoopRegioner slRegioner = getSampleLoopRegioner(sampleIndex);
                    if (slRegioner != null) {
                        region = slRegioner.getSampleRegion();
                        sample = getSynthSample(sampleIndex);
                        double resampleTranspositionFactor = 1.0f;
                        if (getTuning() != null) {
                            resampleTranspositionFactor = Math.pow(getTuning()
                                    .getOctaveRatio(), distance
                                    / getTuning().getStepsPerOctave());
                            sampleRate *= resampleTranspositionFactor;
                        } else {
                            sampleRate *= Math.pow(2.0, distance / 12.0f);
                        }
                    }

                }
            }

            // At this point sample, sampleRate and region should be set
            // if they are not null

            if (sample != null) {

                int introLength = (int) ((region.getNumFrames() - (region
                        .getReleaseLength() + region.getSustainLength()))
                        / sampleRate * Synth.getTickRate());
                int sustainLength = (int) (region.getSustainLength() / sampleRate * Synth
                        .getTickRate());
                int releaseLength = (int) (region.getReleaseLength() / sampleRate * Synth
                        .getTickRate());
                int crossFadeLength = (int) (getCrossfadeDuration() * Synth
                        .getTickRate());
                int repeatLength = (int) ((region.getSustainLength() + region
                        .getReleaseLength())
                        / sampleRate * Synth.getTickRate());

                VariableRateSampleReader vrsr = (VariableRateSampleReader) allocator
                        .steal(startTick, releaseTick + repeatLength);
                double sampleDuration = region.getReleaseLength()
                        / sampleRate;
                double wholeSampleDuration = sample.getNumFrames()
                        / sampleRate;

                // set amplitude and rate of vrsr
                vrsr.samplePort.clear(startTick);
                vrsr.envRate.set(startTick, 1.0f);
                vrsr.amplitude.set(startTick, amplitude);
                vrsr.rate.set(startTick, sampleRate);
                if ((region.getSustainStart() != -1)
                        && (region.getReleaseStart() != -1)
                        && (wholeSampleDuration < duration * timeStretch)
                        && (sustainLength > (crossFadeLength * 2))) {

                    // get two more readers to do a loop
                    VariableRateSampleReader loopReaderA = (VariableRateSampleReader) loopReaderAllocator
                            .steal(startTick, releaseTick + repeatLength);
                    VariableRateSampleReader loopReaderB = (VariableRateSampleReader) loopReaderAllocator
                            .steal(startTick, releaseTick + repeatLength);

                    // clear readers
                    loopReaderA.samplePort.clear(startTick);
                    loopReaderA.amplitude.set(startTick, amplitude);
                    loopReaderA.rate.set(startTick, sampleRate);
                    loopReaderB.samplePort.clear(startTick);
                    loopReaderB.amplitude.set(startTick, amplitude);
                    loopReaderB.rate.set(startTick, sampleRate);

                    int crossFadeOffset = (int) (getCrossfadeDuration() * sampleRate);
                    // vrsr will play from beginning of sample up to the
                    // release
                    vrsr.samplePort.queue(startTick, sample, 0, region
                            .getReleaseStart());
                    vrsr.setStage(startTick, VariableRateSampleReader.SHORT_ATTACK_STAGE);
                    vrsr.setStage(startTick + introLength + sustainLength
                            - crossFadeLength, VariableRateSampleReader.CROSSFADE_RELEASE_STAGE);
                    double releaseRate = VariableRateSampleReader.CROSSFADE_DURATION / getCrossfadeDuration();
                    vrsr.envRate.set(startTick + introLength + sustainLength
                            - crossFadeLength, releaseRate);
                    // loop readers alternate, each one starting where the
                    // previous one begins to fade out
                    int readerRotator = 1;
                    for (int i = (startTick + introLength + sustainLength - crossFadeLength); (i < releaseTick - releaseLength);
                            i += sustainLength - crossFadeLength) {
                        if (readerRotator == 1) {
                            loopReaderA.envRate.set(i, releaseRate);
                            loopReaderA.samplePort
                                    .queue(i, sample, region.getSustainStart(), region
                                            .getSustainLength(),
                                            16);
                            loopReaderA.setStage(i, VariableRateSampleReader.CROSSFADE_ATTACK_STAGE);
                            loopReaderA
                                    .setStage(i + sustainLength - crossFadeLength,
                                            VariableRateSampleReader.CROSSFADE_RELEASE_STAGE);
                            readerRotator = 2;
                        } else {
                            loopReaderB.envRate.set(i, releaseRate);
                            loopReaderB.samplePort
                                    .queue(i, sample, region.getSustainStart(), region
                                            .getSustainLength(),
                                            16);
                            loopReaderB.setStage(i, VariableRateSampleReader.CROSSFADE_ATTACK_STAGE);
                            loopReaderB
                                    .setStage(i + sustainLength - crossFadeLength,
                                            VariableRateSampleReader.CROSSFADE_RELEASE_STAGE);
                            readerRotator = 1;
                        }
                    }

                    loopReaderA.setStage(releaseTick - releaseLength,
                            VariableRateSampleReader.CROSSFADE_RELEASE_STAGE);
                    loopReaderB.setStage(releaseTick - releaseLength,
                            VariableRateSampleReader.CROSSFADE_RELEASE_STAGE);

                    vrsr.samplePort.queue(releaseTick - releaseLength, sample, region
                            .getReleaseStart(), region.getReleaseLength(),
                            16);
                    vrsr.setStage(releaseTick - releaseLength,
                            VariableRateSampleReader.CROSSFADE_ATTACK_STAGE);

                    return time + (pause * timeStretch);

                }

                double envelopeDur;
                if (duration * timeStretch < VariableRateSampleReader.NICE_RELEASE_DURATION) {
                    envelopeDur = duration * timeStretch;
                } else {
                    envelopeDur = VariableRateSampleReader.NICE_RELEASE_DURATION;
                }
                double releaseRate = VariableRateSampleReader.NICE_RELEASE_DURATION / envelopeDur;
                vrsr.samplePort.queue(
                        startTick,
                        sample,
                        0,
                        Math
                                .min(
                                        sample.getNumFrames(),
                                        (int) (((duration * timeStretch) + envelopeDur) * sampleRate)));
                vrsr.envRate.set(startTick, 1.0f);
                vrsr.setStage(startTick, VariableRateSampleReader.SHORT_ATTACK_STAGE);
                vrsr.envRate.set(releaseTick, releaseRate);
                vrsr.setStage(releaseTick, VariableRateSampleReader.NICE_RELEASE_STAGE_AUTOSTOP);
                return time + (pause * timeStretch);

            }
            System.err.println(STRINGS[4] + originalFrequency + STRINGS[1]
                    + sampleIndex + STRINGS[0] + (getName()));
        }
        return time + (pause * timeStretch);
    }

    @Override
    public void buildFromAttributes() {
        allocator = new BVAClassName(POLYPHONY, STRINGS[5]);
        loopReaderAllocator = new VariableRateSampleReaderAllocator(POLYPHONY);
        mixer = new AddUnit();
        mixer.start();
        allocator.getOutput().connect(mixer.inputA);
        loopReaderAllocator.output.connect(mixer.inputB);
        try {
            super.loadSamples();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isIntegerValued(double d) {
        if (d == (int) d)
            return true;
        else
            return false;
    }

    private double crossfadeDuration = 0.05;

    public double getCrossfadeDuration() {
        return crossfadeDuration;
    }

    public void setCrossfadeDuration(double crossfadeDuration) {
        this.crossfadeDuration = crossfadeDuration;
    }

    public static void main(String[] args) {
        Frame f = new Frame(STRINGS[2]);
        f.setLayout(new BorderLayout());
        f.addWindowListener(new EngineShutdownAdapter());

        JSynMusicDevice.instance().open();

        Tuning tuning = new TuningET(24);

        JMSL.clock.setAdvance(0.1);
        MusicShape shape = new MusicShape(4);

        double pixPerChromPitch = 16.5;

        shape.add(0.0, 65, 0.5, 4.8);
        shape.add(5.0, 65 + tuning.getStepsPerOctave() - 1, 0.5, 4.8);
        for (int i = 0; i < tuning.getStepsPerOctave() + 1; i++) {
            shape.add(1.0, 65 + i, 0.5, 0.8);
        }
        TransposingSampleSustainingInstrument sampler = new TransposingSampleSustainingInstrument(
                STRINGS[3]);

        short[] shorts = new short[40960];
        int y = 1;
        for (int i = 0; i < shorts.length; i++) {
            if (i % 250 == 0)
                y *= -1;
            shorts[i] = (short) (y * 32000);
        }

        SynthSample s = new SynthSample(shorts.length);
        s.write(shorts);
        s.cuePoints = new Vector();
        s.cuePoints.addElement(new CuePoint(10, 1));
        s.cuePoints.addElement(new CuePoint(14000, 2));
        sampler.addSamplePitch(s, 60);
        sampler.setCrossfadeDuration(0.05);
        sampler.buildFromAttributes();
        sampler.setTuning(tuning);
        shape.setInstrument(sampler);

        JSynInsFromClassName ins = new JSynInsFromClassName(8,
                FilteredSawtoothBL.class.getName());
        MusicShape nshape = (MusicShape) shape.clone();
        nshape.setInstrument(ins);
        ins.setTuning(tuning);

        JMSLMixerContainer mixerContainer = new JMSLMixerContainer();
        mixerContainer.start();
        mixerContainer.addInstrument(sampler, 0.0, 0.7);
        mixerContainer.addInstrument(ins, 1.0, 0.5);

        f.add(mixerContainer.getPanAmpControlPanel());
        f.pack();
        f.setVisible(true);

        ParallelCollection pc = new ParallelCollection(shape, nshape);
        pc.setRepeatPause(2.0);
        pc.setRepeats(10);
        pc.launch(JMSL.now());
        if (MusicJob.isNotSuppressed()) {
            FreqSynthNoteInstrument.setSharedTag("");
        }
    }
}
