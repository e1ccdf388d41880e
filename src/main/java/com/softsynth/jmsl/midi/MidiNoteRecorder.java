/*
 * Records incoming MIDI notes into a three-dimensional MusicShape, storing each note-on as (time,
 * note number, velocity) and each note-off as the same with velocity 0. startRecording clears the
 * shape and arms recording, and stopRecording rewrites the stored absolute times. Thru mode echoes
 * notes to JMSL.midi whether or not recording is on. The start, stop and note methods are
 * synchronized, so a listener callback cannot add to the shape while it is being cleared or
 * rewritten.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;

public class MidiNoteRecorder extends MusicShape
implements MidiListener
{

    boolean recording = false;
    double recordStartTime;
    boolean thruEnabled = false;

    public MidiNoteRecorder()
    {
        super(3);
    }

    public synchronized void startRecording(double when)
    {
        removeAll();
        recording = true;
        recordStartTime = when;
    }

    public synchronized void stopRecording(double when)
    {
        if(size() > 0)
        {
            // Start delay is the first event time minus the recording start: starting at 10.0 with
            // the first note at 10.5 gives 0.5.
            double startDelay = get(0)[0] - recordStartTime;
            setStartDelay(startDelay);
            // Passes the total span (stop time minus start time) and dimension 0, the time
            // dimension that add fills.
            differentiate(when - recordStartTime, 0);
        }

        recording = false;
    }

    public void setThru(boolean trueOrFalse)
    {
        thruEnabled = trueOrFalse;
    }

    public synchronized void handleNoteOn(double when, int channel, int number, int value)
    {
        if(thruEnabled)
            JMSL.midi.noteOn(channel + 1, number, value);
        if(recording)
            add(when, number, value);
    }

    public synchronized void handleNoteOff(double when, int channel, int number, int value)
    {
        if(thruEnabled)
            JMSL.midi.noteOff(channel + 1, number, value);
        if(recording)
            add(when, number, 0);
    }

    public void handlePolyphonicAftertouch(double timeStamp, int midiChannel, int midiNote, int pressure)
    {
    }

    public void handleControlChange(double timeStamp, int midiChannel, int controlNumber, int value)
    {
    }

    public void handleProgramChange(double timeStamp, int midiChannel, int programNumber)
    {
    }

    public void handleChannelAftertouch(double timeStamp, int midiChannel, int pressure)
    {
    }

    public void handlePitchBend(double timeStamp, int midiChannel, int lsb, int msb)
    {
    }

    public void handleSysEx(double when, byte[] message)
    {
    }
}
