/*
 * Turns raw MIDI message bytes into typed callbacks on each registered MidiListener. parseMessage
 * splits the status byte into message type (high nibble) and channel (low nibble) and calls the
 * matching fire method, which walks the listener Vector in the order listeners were added. Message
 * types it does not match are printed as bytes instead of being passed on. handleSysEx is the one
 * fan-out method that parseMessage never calls, so callers must invoke it directly.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.JMSL;

import java.util.Vector;

/**
Parses incoming MIDI messages and passes them on to the registered MidiListeners.
<P>
@see MidiListener

*/
public
class MidiParser {

   /**
    * Listeners in the order added; one added twice is called twice, and removeElement drops only
    * its first occurrence.
    */
   Vector listeners = new Vector();
   
	
	public MidiParser() {
		listeners = new Vector();
	}
	
/**
Add a MIDI listener.
*/
	public void addMidiListener( MidiListener listener) {
		listeners.addElement( listener );
	}
/**
   Remove a MIDI listener.
*/
	public void removeMidiListener( MidiListener listener) {
		listeners.removeElement( listener );
	}
	
/** ----------------------------------------------------
 Fire MIDI messages to all listeners ------------------- */

	void fireNoteOn(double time, int channel, int pitch, int velocity) {
		// Each fire method loops by index over the live Vector, so every listener receives the
		// event in registration order on the caller's thread.
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handleNoteOn(time, channel,pitch,velocity );
		}
	}
	void fireNoteOff(double time, int channel, int pitch, int velocity){
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handleNoteOff(time, channel,pitch,velocity );
		}
	}
	void firePitchBend(double time, int channel, int lsb, int msb) {
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handlePitchBend(time, channel,lsb,msb );
		}
	}
	void fireControlChange(double time, int channel, int controller, int value){
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handleControlChange(time, channel,controller, value );
		}
	}
	void fireProgramChange(double time, int channel, int program){
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handleProgramChange(time, channel, program );
		}
	}
	void firePolyphonicAftertouch(double time, int channel, int pitch, int pressure){
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handlePolyphonicAftertouch(time, channel,pitch, pressure );
		}
	}
	void fireChannelAftertouch(double time, int channel, int pressure){
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handleChannelAftertouch(time, channel, pressure );
		}
	}
	public void handleSysEx(double time, byte[] data)
	{
		for(int i=0; i<listeners.size(); i++) {
			MidiListener listener = (MidiListener) listeners.elementAt(i);
			listener.handleSysEx(time, data );
		}
	}
	
/*******
 grind on MIDI message */
	public void parseMessage( double jmslTime, byte[] msgBytes ) {
		// For status 0x93 the switch sees 0x90 and the channel is 3. Three-byte cases read
		// msgBytes[1] and msgBytes[2], while program change and channel aftertouch read only
		// msgBytes[1], so the array must hold at least that many bytes.
		switch( msgBytes[0] & 0xF0 ) {
		case MidiIO.NOTE_ON:
			fireNoteOn(jmslTime, msgBytes[0]& 0x0F, msgBytes[1], msgBytes[2]);
			break;
			
		case MidiIO.NOTE_OFF:
			fireNoteOff(jmslTime, msgBytes[0]& 0x0F, msgBytes[1], msgBytes[2]);
			break;
									
		case MidiIO.PITCH_BEND:
			firePitchBend(jmslTime, msgBytes[0]& 0x0F, msgBytes[1], msgBytes[2]);
			break;
								
		case MidiIO.CONTROL_CHANGE:
			fireControlChange(jmslTime, msgBytes[0]& 0x0F, msgBytes[1], msgBytes[2]);
			break;
								
		case MidiIO.PROGRAM_CHANGE:
			fireProgramChange(jmslTime, msgBytes[0]& 0x0F, msgBytes[1]);
			break;
								
		case MidiIO.CHANNEL_AFTERTOUCH:
			fireChannelAftertouch(jmslTime, msgBytes[0]& 0x0F, msgBytes[1]);
			break;
								
		case MidiIO.POLYPHONIC_AFTERTOUCH:
			firePolyphonicAftertouch(jmslTime, msgBytes[0]& 0x0F, msgBytes[1], msgBytes[2]);
			break;

		default:
			// Anything not matched above reaches no listener and is only printed.
			printBytes( msgBytes );
			break;
		}

	}
	
	
	private static final String bytePrefix =  decode("");

	/** Decodes an encoded string constant. */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// Each char is XORed with 82 combined with one of seven keys picked by its position mod 7;
		// the length check keeps the do-while from touching an empty array.
		if (chars.length > 0) do {
			int key;
			switch( i % 7 ) {
			case 0: key = 121; break;
			case 1: key = 48; break;
			case 2: key = 51; break;
			case 3: key = 96; break;
			case 4: key = 50; break;
			case 5: key = 77; break;
			default: key = 84; break;
			}
			chars[i] = (char) (chars[i] ^ (82 ^ key));
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}

	void printBytes( byte[] msgBytes ) {
		JMSL.out.print( bytePrefix );
		for( int i=0; i<msgBytes.length; i++ ) {
			// Bytes are signed in Java, so 0xF8 prints as -8; each value is followed by a space,
			// and the line ends after the last one.
			JMSL.out.print( "" + msgBytes[i] + " " );
		}
		JMSL.out.println("");
	}
	
	/** test parsing incoming */
	public static void main(String[] args)
	{
		// Creates a parser with no listeners and waits five seconds; an interrupt only ends the
		// wait early.
		MidiParser mp = new MidiParser();
		try {Thread.sleep(5000); } catch( InterruptedException e){}
	}
	
}
