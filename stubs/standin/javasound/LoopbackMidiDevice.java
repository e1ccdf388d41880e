/*
 * STAND-IN for a MIDI port (this machine has no MIDI interface): a loopback
 * MIDI device. Every message sent to one of its receivers is passed on, with
 * its time stamp, to the receiver of each of its open transmitters. It is
 * offered to javax.sound.midi.MidiSystem by LoopbackMidiDeviceProvider.
 * It is not part of the project.
 */
package standin.javasound;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

public class LoopbackMidiDevice implements MidiDevice
{
	/** Name under which the port is listed by MidiSystem. */
	public static final String NAME = "Loopback MIDI Port";

	static final Info INFO = new LoopbackInfo();

	private boolean open = false;
	private long openNanos;
	private final Receiver receiver = new LoopbackReceiver();
	private final List<Transmitter> transmitters = new ArrayList<Transmitter>();

	static class LoopbackInfo extends Info
	{
		LoopbackInfo()
		{
			super( NAME, "stand-in", "Loopback MIDI port: its transmitters send what its receivers get", "1.0" );
		}
	}

	public Info getDeviceInfo() { return INFO; }

	public synchronized void open()
	{
		if( !open )
		{
			open = true;
			openNanos = System.nanoTime();
		}
	}

	/**
	 * Closing leaves the transmitters listed and their receivers attached, so reopening carries
	 * messages again; javax.sound.midi instead closes every receiver and transmitter of a device
	 * when it closes.
	 */
	public synchronized void close()
	{
		open = false;
	}

	public synchronized boolean isOpen() { return open; }

	/** Microseconds since the device was opened, or -1 when closed. */
	public synchronized long getMicrosecondPosition()
	{
		return open ? (System.nanoTime() - openNanos) / 1000 : -1;
	}

	public int getMaxReceivers() { return -1; }
	public int getMaxTransmitters() { return -1; }

	/** All callers share one receiver, so asking for one per message costs nothing. */
	public Receiver getReceiver() { return receiver; }

	public List<Receiver> getReceivers()
	{
		List<Receiver> list = new ArrayList<Receiver>();
		list.add( receiver );
		return list;
	}

	public synchronized Transmitter getTransmitter()
	{
		Transmitter transmitter = new LoopbackTransmitter();
		transmitters.add( transmitter );
		return transmitter;
	}

	public synchronized List<Transmitter> getTransmitters() { return new ArrayList<Transmitter>( transmitters ); }

	/** Pass a message to the receivers of all transmitters. */
	void loop( MidiMessage message, long timeStamp )
	{
		List<Transmitter> targets;
		synchronized( this )
		{
			if( !open ) throw new IllegalStateException( NAME + " is not open" );
			targets = new ArrayList<Transmitter>( transmitters );
		}
		for( Transmitter transmitter : targets )
		{
			Receiver receiver = transmitter.getReceiver();
			if( receiver != null ) receiver.send( (MidiMessage) message.clone(), timeStamp );
		}
	}

	class LoopbackReceiver implements Receiver
	{
		public void send( MidiMessage message, long timeStamp )
		{
			loop( message, timeStamp );
		}

		/** The receiver is shared; it stays usable while the device is open. */
		public void close()
		{
		}
	}

	class LoopbackTransmitter implements Transmitter
	{
		private Receiver receiver;

		public synchronized void setReceiver( Receiver receiver ) { this.receiver = receiver; }
		public synchronized Receiver getReceiver() { return receiver; }

		public void close()
		{
			setReceiver( null );
			synchronized( LoopbackMidiDevice.this ) { transmitters.remove( this ); }
		}
	}
}
