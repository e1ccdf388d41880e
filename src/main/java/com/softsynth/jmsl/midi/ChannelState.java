/*
 * Holds one MIDI channel, its number and its current expression, pan and modulation, which start
 * at 64, plus pitch bend, which starts centred.
 */
package com.softsynth.jmsl.midi;

import javax.sound.midi.MidiChannel;

class ChannelState
{
	MidiChannel channel;
	int expression;
	int pan;
	int modulation;
	int pitchBend;
	int channelNumber;
	
	public ChannelState( MidiChannel channel, int channelNumber )
	{
		this.channel = channel;
		this.channelNumber = channelNumber;
		expression = 64;
		pan = 64;
		modulation = 64;
		pitchBend = MidiIO.PITCH_BEND_CENTER;
	}
}
