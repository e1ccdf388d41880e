/*
 * Implements every MidiListener callback as an empty method, so a subclass overrides only the MIDI
 * messages it cares about and all others are silently ignored.
 */
package com.softsynth.jmsl.midi;

public class MidiListenerAdapter implements MidiListener
{

	public void handleNoteOn( double timeStamp , int midiChannel , int midiNote , int velocity )
	{
	}

	public void handleNoteOff( double timeStamp , int midiChannel , int midiNote , int velocity )
	{
	}

	public void handlePolyphonicAftertouch( double timeStamp , int midiChannel , int midiNote , int pressure )
	{
	}

	public void handleControlChange( double timeStamp , int midiChannel , int controlNumber , int value )
	{
	}

	public void handleProgramChange( double timeStamp , int midiChannel , int programNumber )
	{
	}

	public void handleChannelAftertouch( double timeStamp , int midiChannel , int pressure )
	{
	}

	/**
	 * Pitch bend arrives as its two separate data values, lsb and msb, which are left uncombined
	 * here.
	 */
	public void handlePitchBend( double timeStamp , int midiChannel , int lsb , int msb )
	{
	}

	public void handleSysEx( double when , byte[] message )
	{
	}

}
