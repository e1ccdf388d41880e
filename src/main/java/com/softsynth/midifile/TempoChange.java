/*
 * Maps MIDI ticks to seconds within one tempo segment, which starts at a given tick and time and
 * advances at a fixed seconds-per-tick rate.
 */
package com.softsynth.midifile;

class TempoChange {
    public int ticks;
    public int microsPerBeat;
    double secondsPerTick;
    double startSeconds;
    final MIDIFileImage image;

    public TempoChange(MIDIFileImage image, int ticks, double startSeconds,
            int microsPerBeat, int ppqn) {
        this.image = image;
        this.ticks = ticks;
        this.microsPerBeat = microsPerBeat;
        this.startSeconds = startSeconds;
        // The 1.0e6 literal keeps the division in floating point; for example, 500000 micros per
        // beat at 480 ppqn gives about 0.00104 seconds per tick.
        secondsPerTick = microsPerBeat / (1.0e6 * ppqn);
    }

    public double ticksToSeconds(int ticks) {
        return (startSeconds + ((ticks - this.ticks) * secondsPerTick));
    }

}
