/*
 * Shows the most recent MIDI message as text in a PVLabel. Each handler formats its message and
 * passes it to show(), so every new message replaces the previous text.
 */
package com.softsynth.jmsl.midi;

import com.lorvolix.portview.PVLabel;

/**
 * MidiListener that shows the last MIDI message received in a label.
 * Channels are shown counted from 1.
 */
public class LabelMidiListener implements MidiListener
{
	PVLabel label;

	public LabelMidiListener( PVLabel label )
	{
		this.label = label;
	}

	/**
	 * All handlers write through this method, from whatever thread delivers the MIDI message.
	 */
	void show( String text )
	{
		label.setText( text );
	}

	public void handleNoteOn( double timeStamp, int midiChannel, int midiNote, int velocity )
	{
		// Channels arrive as 0 to 15 and are shown as 1 to 16, so channel 0 reads "chan 1".
		show( "Note On: chan " + (midiChannel + 1) + ", note " + midiNote + ", vel " + velocity );
	}

	public void handleNoteOff( double timeStamp, int midiChannel, int midiNote, int velocity )
	{
		show( "Note Off: chan " + (midiChannel + 1) + ", note " + midiNote + ", vel " + velocity );
	}

	public void handlePolyphonicAftertouch( double timeStamp, int midiChannel, int midiNote, int pressure )
	{
		show( "Poly Aftertouch: chan " + (midiChannel + 1) + ", note " + midiNote + ", pressure " + pressure );
	}

	public void handleControlChange( double timeStamp, int midiChannel, int controlNumber, int value )
	{
		show( "Control: chan " + (midiChannel + 1) + ", number " + controlNumber + ", value " + value );
	}

	public void handleProgramChange( double timeStamp, int midiChannel, int programNumber )
	{
		show( "Program: chan " + (midiChannel + 1) + ", program " + programNumber );
	}

	public void handleChannelAftertouch( double timeStamp, int midiChannel, int pressure )
	{
		show( "Aftertouch: chan " + (midiChannel + 1) + ", pressure " + pressure );
	}

	public void handlePitchBend( double timeStamp, int midiChannel, int lsb, int msb )
	{
		// The two 7-bit bytes are joined into one 14-bit value. For example, lsb 0 and msb 64 give
		// 8192.
		show( "Pitch Bend: chan " + (midiChannel + 1) + ", bend " + (lsb + (msb << 7)) );
	}

	public void handleSysEx( double when, byte[] message )
	{
		// A null message is shown as 0 bytes instead of throwing.
		show( "SysEx: " + ((message == null) ? 0 : message.length) + " bytes" );
	}
}
