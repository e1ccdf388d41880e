/*
 * Callback interface for MIDI messages, with one method per channel message kind plus one for
 * system exclusive. Each method receives the time and the raw values already split out of the
 * message. Implementations such as LabelMidiListener just act on these values.
 */
package com.softsynth.jmsl.midi;

/**
 * Receives the MIDI messages parsed by a MidiParser. The timeStamp is in JMSL
 * time, the midiChannel as found in the status byte, 0 to 15.
 * 
 * @see MidiParser
 * @see MidiListenerAdapter
 */
public interface MidiListener
{
	public void handleNoteOn( double timeStamp , int midiChannel , int midiNote , int velocity );

	public void handleNoteOff( double timeStamp , int midiChannel , int midiNote , int velocity );

	public void handlePolyphonicAftertouch( double timeStamp , int midiChannel , int midiNote , int pressure );

	public void handleControlChange( double timeStamp , int midiChannel , int controlNumber , int value );

	public void handleProgramChange( double timeStamp , int midiChannel , int programNumber );

	public void handleChannelAftertouch( double timeStamp , int midiChannel , int pressure );

	/** The bend is lsb + (msb << 7), 0x2000 being no bend. */
	public void handlePitchBend( double timeStamp , int midiChannel , int lsb , int msb );

	/**
	 * This method has no channel, since system exclusive messages carry none.
	 */
	public void handleSysEx( double when , byte[] message );
}
