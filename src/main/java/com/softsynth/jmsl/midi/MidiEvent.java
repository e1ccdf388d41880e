/*
 * Immutable record of one MIDI message: its timestamp, status byte and two data bytes.
 */
package com.softsynth.jmsl.midi;

/**
 * A MIDI message with the time it was sent, as logged by MidiLogger.
 */
class MidiEvent
{
	private double timeStamp;
	private int status;
	private int data1;
	private int data2;

	MidiEvent( double timeStamp, int status, int data1, int data2 )
	{
		this.timeStamp = timeStamp;
		this.status = status;
		this.data1 = data1;
		this.data2 = data2;
	}

	public double getTimeStamp() { return timeStamp; }
	public int getStatus() { return status; }
	public int getData1() { return data1; }
	public int getData2() { return data2; }

	public String toString()
	{
		// Prints the status in hex, so a note on for channel 0 with status 144 appears as "90".
		return timeStamp + " " + Integer.toHexString( status ) + " " + data1 + " " + data2;
	}
}
