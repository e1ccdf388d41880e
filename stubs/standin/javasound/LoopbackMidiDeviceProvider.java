/*
 * STAND-IN for a MIDI port: offers the one LoopbackMidiDevice to
 * javax.sound.midi.MidiSystem. Registered in
 * stubs/resources/META-INF/services/javax.sound.midi.spi.MidiDeviceProvider.
 * It is not part of the project.
 */
package standin.javasound;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

public class LoopbackMidiDeviceProvider extends MidiDeviceProvider
{
	private static final LoopbackMidiDevice DEVICE = new LoopbackMidiDevice();

	public MidiDevice.Info[] getDeviceInfo()
	{
		return new MidiDevice.Info[] { LoopbackMidiDevice.INFO };
	}

	public MidiDevice getDevice( MidiDevice.Info info )
	{
		if( LoopbackMidiDevice.INFO.equals( info ) ) return DEVICE;
		throw new IllegalArgumentException( "no such device: " + info );
	}
}
