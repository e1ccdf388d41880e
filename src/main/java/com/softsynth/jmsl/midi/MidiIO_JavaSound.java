/*
 * Drives MIDI output and input through the javax.sound.midi API as a lazily created singleton
 * subclass of MidiIO. openDevices closes whatever was open, then opens the output device chosen by
 * index; when that index is the device whose description contains a marker string, it also opens
 * the default software Synthesizer, loads a soundbank and wraps its channels in ChannelState
 * slots. The send methods then route each short message either straight to those synthesizer
 * channels or, with no synthesizer, as a ShortMessage to the output device's receiver, and
 * sendMessage splits a status byte into command and channel to pick one. An opened input device
 * gets a LoggingReceiver on its transmitter. Device name arrays are indexed like
 * MidiSystem.getMidiDeviceInfo(), so indices passed to openDevices must come from those arrays.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.JMSL;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

/**
 * Implementation of MIDI in and out for JMSL using JavaSound.
 */
public class MidiIO_JavaSound extends MidiIO 
{
	/**
	 * Non-null only after openDevices took the software synth branch; while set, every send method
	 * bypasses outputDevice and calls the synthesizer's channels directly.
	 */
	Synthesizer synthesizer = null;
	/**
	 * One slot per synthesizer channel, in channel order, built by initFromSoundbank; null until a
	 * soundbank is installed, which the send methods check before indexing it.
	 */
	ChannelState[] channelSlots;
	/**
	 * Slot of the channel most recently addressed by a send method; starts at channel 0 after
	 * initFromSoundbank.
	 */
	ChannelState currentSlot;
	MidiChannel[] channels;
	Soundbank soundbank;
	MidiDevice outputDevice = null;
	MidiDevice inputDevice = null;
	private static MidiIO_JavaSound sharedInstance;
	private File soundbankFile;
	private URL soundbankURL;
	
	/**
	 * The four start values stay -1 until a device is opened by this class; printDeviceTimes
	 * prints a pair only when its micros value is no longer -1.
	 */
	private long outStartMicros = -1;
	private double outStartTime = -1;
	private long inStartMicros = -1;
	private double inStartTime = -1;
	/**
	 * Kept so the next connectInputReceiver or closeDevices can detach the LoggingReceiver from
	 * the previous input device.
	 */
	private Transmitter inTransmitter;
	boolean sysexWarned = false;
	/**
	 * Console message table filled once by the static block and read by fixed index throughout the
	 * class.
	 */
	private static final String[] STRINGS;

	/**
	 * Reads segments in sequence: the character at the current position gives the next segment's
	 * length, and that many characters are each XORed with the key combined with a mask chosen by
	 * index modulo 7, then interned and stored in order. When the first packed source runs out it
	 * switches once to a second source with its own key and starting length, and lastPart ends the
	 * loop after that second source.
	 */
	static
	{
		// Decodes the packed message table.
		String[] decoded = new String[43];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '2';
		int position = -1;
		int key = 72;
		boolean lastPart = false;
		while( packedLength > 0 )
		{
			position++;
			char[] chars = packed.substring( position, position + segmentLength ).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch( index % 7 )
				{
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 98;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 2;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			position += segmentLength;
			if( position < packedLength )
			{
				segmentLength = packed.charAt( position );
				continue;
			}
			if( lastPart )
			{
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '&';
			position = -1;
			key = 15;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	private MidiIO_JavaSound()
	{

	}

	/**
	 * Creates the object on the first call; every later call returns that same object.
	 */
	public static MidiIO_JavaSound instance()
	{
		if (sharedInstance == null)
		{
			sharedInstance = new MidiIO_JavaSound();
		}
		return sharedInstance;
	}

	/**
	 * Compares case-insensitively and returns the first match's index, which is also its index in
	 * MidiSystem.getMidiDeviceInfo() because getDeviceNames keeps one entry per device; returns -1
	 * when nothing matches.
	 */
	private int findDeviceIndex( String preferredName, String[] deviceNames  )
	{
		int port = -1;
		
		for( int i=0; i<deviceNames.length; i++ )
		{
			if( deviceNames[i].equalsIgnoreCase( preferredName ))
			{
				System.out.println(STRINGS[32]+preferredName+STRINGS[17]+i);
				port = i;
				break;
			}
		}
		
		return port;
	}

	/** Selects the input device matching the preferred input name. */
	@Override
	protected void setInDevFromName()
	{
		// Get input name
		String inputName = getPreferredInDevName();
		// A null preferred name turns input off by selecting -1.
		if (inputName == null) {
			setInDevice(-1);
			return;
		}

		int inDevNum = findDeviceIndex( inputName, getInputDeviceNames() );

		// An unmatched name is only reported; the current input selection is left as it was.
		if (inDevNum == -1)
		{
			System.err.println(STRINGS[22] + inputName );
		}
		else
		{
			setInDevice(inDevNum);
		}
	}
	
	@Override
	protected void setOutDevFromName()
	{		
		// Get output name
		String outputName = preferredOutDevName;
		// Unlike the input side, a null output name leaves the output selection unchanged.
		if (outputName == null) return;

		int outDevNum = findDeviceIndex( outputName, getOutputDeviceNames() );
		if (outDevNum == -1)
		{
			System.err.println(STRINGS[0] + outputName );
		}
		else
		{
			setOutDevice(outDevNum);
		}
	}
	/**
	 * Returns true unless the license check fails, no synthesizer is available in the synth
	 * branch, or something throws; a failed output getMidiDevice or open is reported inside
	 * openOutputDevice or by an early return.
	 */
	@Override
	public boolean openDevices( int inputNum, int outputNum )
	{
		boolean result = true;
		System.out.println(STRINGS[4]+inputNum+STRINGS[24]+outputNum+"");
		// Everything from a previous call is closed and the references nulled before anything new
		// is opened, so a later failure never leaves the old devices attached.
		if( inputDevice != null )
		{
			inputDevice.close();
		}

		if( (outputDevice != null) && (outputDevice.isOpen()) )
		{
			outputDevice.close();
		}
		if( synthesizer != null )
		{
			synthesizer.close();
		}
		synthesizer = null;
		outputDevice = null;
		inputDevice = null;

		// The license check comes after closing, so a refused license leaves all devices closed.
		if (JMSL.licenseSupportsMidi() == false){
			JMSL.alert("" + JMSL.getLicenseType() + STRINGS[11] );
			return(false);
		}

		try
		{
			int synthDeviceIndex = -1;
			MidiDevice.Info infoArray[] = MidiSystem.getMidiDeviceInfo();

			// synthDeviceIndex ends as the last device whose toString contains the marker string,
			// or -1 if none does, so with no match every output index takes the plain device
			// branch.
			for( int i=0; i<infoArray.length; i++ )
			{
				MidiDevice.Info info = infoArray[i];
				MidiSystem.getMidiDevice(info);
				String deviceClassString = "" + MidiSystem.getMidiDevice(info);
				String deviceDescription = info.getName() + STRINGS[5] + info.getDescription() + STRINGS[5] + info.getVendor() + STRINGS[5] + info.getVersion() + STRINGS[5] + deviceClassString;
				if( deviceClassString.indexOf( STRINGS[23] ) != -1 )
				{
					synthDeviceIndex = i;
				}
			}

			// Open Output device
			if( outputNum != synthDeviceIndex )
			{
				// outputNum is not range-checked; an index beyond infoArray throws, which the
				// outer catch turns into a false result.
				try
				{
					outputDevice = MidiSystem.getMidiDevice(infoArray[outputNum]);
				} catch (javax.sound.midi.MidiUnavailableException mue)
				{
					System.err.println(STRINGS[15] + mue);
					mue.printStackTrace();
					return false;
				}
				if( !outputDevice.isOpen() )
				{
					openOutputDevice();
				}
			} else
			{
				// In the synth branch the matching device is also held and opened as outputDevice,
				// though sends then go to the synthesizer's channels instead.
				outputDevice = MidiSystem.getMidiDevice(infoArray[outputNum]);
				if( !outputDevice.isOpen() )
				{
					openOutputDevice();
				}
				// Open Software Synth
				if( synthesizer == null )
				{
					synthesizer = javax.sound.midi.MidiSystem.getSynthesizer();
					if( synthesizer == null )
					{
						System.err.println(STRINGS[9]);
						return false;
					}
				} else
				{
					System.out.println(STRINGS[42]);
				}
				// A MidiUnavailableException from open lands in the outer catch and makes the call
				// return false.
				synthesizer.open();


				// A soundbank is loaded only when a file is set and exists; a load failure is
				// printed and the code falls through to the default bank.
				if( (soundbankFile != null) && soundbankFile.exists() )
				{
					System.out.println(STRINGS[6] + soundbankFile.getAbsolutePath() );
					try
					{
						soundbank = loadSoundbank();
					} catch (Exception e)
					{
						System.out.println(STRINGS[38] + soundbankFile.getAbsolutePath() + STRINGS[20] );
					}
				}

				// soundbank is never cleared between calls, so a bank from an earlier open stays
				// in use unless a new file load replaces it.
				if( soundbank == null )
				{
					soundbank = synthesizer.getDefaultSoundbank();
				}
				// With no bank at all, channelSlots is not rebuilt, so on a first open the send
				// methods print a message and drop every event.
				if( soundbank != null )
				{
					initFromSoundbank();
					
				} else
				{
					System.err.println(STRINGS[33]);
				}
			} // software Synth

			// Open MIDI Input
			if( inputNum != -1 )
			{
				// An inputNum of -1 means no input; the start time is recorded only when this call
				// is the one that opens the device.
				inputDevice = MidiSystem.getMidiDevice(infoArray[inputNum]);
				if( (inputDevice != null) && (!inputDevice.isOpen()) )
				{
					inputDevice.open();
					recordInputTime();
				}
			}
			// Called even without input; it returns early when inputDevice is null or cannot
			// transmit.
			connectInputReceiver();

		} catch (Throwable e)
		{
			e.printStackTrace();
			result = false;
		}
		// Runs on success and failure alike, printing only the times that were recorded.
		printDeviceTimes();
		return result;
	}

	/**
	 * Failure is reported but not propagated, so openDevices can still return true with the output
	 * device closed.
	 */
	private void openOutputDevice()
	{
		try
		{
			outputDevice.open();
			recordOutputTime();
		} catch (javax.sound.midi.MidiUnavailableException mue)
		{
			System.err.println(STRINGS[10] + mue);
		}
	}

	/**
	 * Detaching the old transmitter first stops a previous input device from delivering into its
	 * old LoggingReceiver while the new one is attached.
	 */
	private void connectInputReceiver()
		throws javax.sound.midi.MidiUnavailableException
	{

		if( inputDevice == null ) return;
		// does it support transmission?
		if( !canTransmit( inputDevice ) ) return;

		if( inTransmitter != null )
		{
			inTransmitter.setReceiver( null );
		}
		LoggingReceiver receiver = new LoggingReceiver();
		receiver.setName(inputDevice.getDeviceInfo().getName() + STRINGS[40]);
		Transmitter transmitter = inputDevice.getTransmitter();
		transmitter.setReceiver( receiver );
		inTransmitter = transmitter;
	}

	/**
	 * The device timestamp is ignored; each incoming message is stamped with the current JMSL
	 * time.
	 */
	protected double midiTimeToJMSLTime( long midiTime )
	{
		return JMSL.now();
	}

	/**
	 * Pairs the device's microsecond position with the JMSL clock's real time at the moment the
	 * output was opened, for printing by printDeviceTimes.
	 */
	void recordOutputTime()
	{
		if( outputDevice != null )
		{
			outStartMicros = outputDevice.getMicrosecondPosition();
			outStartTime = JMSL.clock.realTime();
		}
	}

	void recordInputTime()
	{
		if( inputDevice != null )
		{
			inStartMicros = inputDevice.getMicrosecondPosition();
			inStartTime =  JMSL.clock.realTime();
		}

	}

	private void printDeviceTimes()
	{
		System.out.println(STRINGS[21]);
		if( outStartMicros != -1 )
		{
			System.out.println(STRINGS[27] + outStartMicros + STRINGS[30] + outStartTime );
		}
		if( inStartMicros != -1 )
		{
			System.out.println(STRINGS[28] + inStartMicros + STRINGS[8] + inStartTime );
		}
	}

	/**
	 * Requires an open synthesizer; slot index equals MIDI channel number, which the send methods
	 * rely on when indexing channels and channelSlots with the same channel value.
	 */
	public void initFromSoundbank()
	{
		System.out.println(STRINGS[19] + soundbank );
		synthesizer.loadAllInstruments(soundbank);
		channels = synthesizer.getChannels();
		channelSlots = new ChannelState[channels.length];
		for( int i=0; i<channelSlots.length; i++ )
		{
			channelSlots[i] = new ChannelState( channels[i], i );
		}
		currentSlot = channelSlots[0];
	}

	/**
	 * Null when no software synthesizer is open.
	 */
	public Instrument[] getLoadedSoundbankInstruments()
	{
		if( synthesizer != null )
		{
			return synthesizer.getLoadedInstruments();
		} else
		{
			return null;
		}
	}

	/**
	 * Applet mode reads the bank from soundbankURL; otherwise from soundbankFile.
	 */
	private Soundbank loadSoundbank()
		throws javax.sound.midi.InvalidMidiDataException, IOException
	{
		Soundbank sb;
		if( JMSL.getIsApplet() )
		{
			System.out.println(STRINGS[36] + getSoundbankURL() );
			sb = loadSoundbankUrl();
		} else
		{
			System.out.println(STRINGS[29] + getSoundbankFile() );
			sb = loadSoundbankFile();
		}
		return sb;
	}

	private Soundbank loadSoundbankFile()
		throws javax.sound.midi.InvalidMidiDataException, IOException
	{
		// A missing file becomes an IOException, which openDevices catches and reports before
		// falling back to the default bank.
		if( soundbankFile == null ) throw (new IOException(STRINGS[37]));
		return javax.sound.midi.MidiSystem.getSoundbank(soundbankFile);
	}

	private Soundbank loadSoundbankUrl()
		throws javax.sound.midi.InvalidMidiDataException, IOException
	{
		if( soundbankURL == null ) throw (new IOException(STRINGS[25]));
		InputStream stream = soundbankURL.openStream();
		Soundbank sb = javax.sound.midi.MidiSystem.getSoundbank(stream);
		stream.close();
		return sb;
	}


	/**
	 * Closes in the order synthesizer, output, input transmitter (receiver detached first), input
	 * device; the first Throwable ends the sequence, leaving later references in place and
	 * returning false.
	 */
	@Override
	public boolean closeDevices()
	{
		boolean result = true;
		try
		{
			if( synthesizer != null )
			{
				synthesizer.close();
				synthesizer = null;
			}

			if( outputDevice != null )
			{
				outputDevice.close();
				outputDevice = null;
			}

			if( inTransmitter != null )
			{
				inTransmitter.setReceiver( null );
				inTransmitter.close();
				inTransmitter = null;
			}

			if( inputDevice != null )
			{
				inputDevice.close();
				inputDevice = null;
			}
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			System.err.println(STRINGS[34]+ex);
			result = false;
		}
		return result;
	}
	
	/**
	 * Quiet is checked before anything else. Example: sendMessage(0x91, 60, 100) arrives here with
	 * channel 1 and calls channels[1].noteOn(60, 100) on the synth path; channel is not
	 * range-checked against channels.length.
	 */
	void sendNoteOn( int channel, int pitch, int velocity )
	{
		if( getQuiet() ) return;
		if( synthesizer != null )
		{
			if( channelSlots == null )
			{
				System.out.println(STRINGS[35]);
				return;
			}

			currentSlot = channelSlots[channel];
			channels[channel].noteOn( pitch, velocity );
			return;
		}
		if( outputDevice == null ) return;

		try
		{
			// Each message fetches the device's receiver anew and sends with timestamp -1, meaning
			// as soon as possible.
			ShortMessage shortMessage = new ShortMessage();
			shortMessage.setMessage( NOTE_ON, channel, pitch, velocity );
		   	Receiver receiver = outputDevice.getReceiver();
		   	receiver.send( shortMessage, -1 );
		} catch (javax.sound.midi.MidiUnavailableException mue ) { mue.printStackTrace(); }
		catch (javax.sound.midi.InvalidMidiDataException mde ) { mde.printStackTrace(); }
	}
	
	/**
	 * Unlike the other send methods, quiet is tested only after currentSlot is updated, and an
	 * IllegalStateException from the receiver is also caught.
	 */
	void sendNoteOff(int channel, int pitch, int velocity)
	{
		if( synthesizer != null )
		{
			if( channelSlots == null )
			{
				System.out.println(STRINGS[16]);
				return;
			}

			currentSlot = channelSlots[channel];
			if( getQuiet() ) return;
			channels[channel].noteOff( pitch, velocity );
			return;
		}
		if( outputDevice == null ) return;

		try
		{
			ShortMessage shortMessage = new ShortMessage();
			shortMessage.setMessage( NOTE_OFF, channel, pitch, velocity );
		   	Receiver receiver = outputDevice.getReceiver();
		   	receiver.send( shortMessage, -1 );
		} catch (javax.sound.midi.MidiUnavailableException mue ) { mue.printStackTrace(); }
		  catch (javax.sound.midi.InvalidMidiDataException mde ) { mde.printStackTrace(); }
		catch( IllegalStateException ise ) {ise.printStackTrace(); }

	}
	
	/**
	 * On the device path the unused second data byte is sent as 0.
	 */
	void sendProgramChange(int channel, int program)
	{
		if( getQuiet() ) return;
		if( synthesizer != null )
		{
			if( channelSlots == null )
			{
				System.out.println(STRINGS[35]);
				return;
			}

			currentSlot = channelSlots[channel];
			currentSlot.channel.programChange( program );
			return;
		}
		if( outputDevice == null ) return;

		try
		{
			ShortMessage shortMessage = new ShortMessage();
			shortMessage.setMessage( PROGRAM_CHANGE, channel, program, 0 );
		   	Receiver receiver = outputDevice.getReceiver();
		   	receiver.send( shortMessage, -1 );
		} catch (javax.sound.midi.MidiUnavailableException mue ) { mue.printStackTrace(); }
		catch (javax.sound.midi.InvalidMidiDataException mde ) { mde.printStackTrace(); }
	}
	
	/**
	 * data1 is the low 7 bits and data2 the high 7 bits: data1 0 and data2 64 give (64<<7)|0 =
	 * 8192, the centre of the 0 to 16383 range.
	 */
	void sendPitchBend( int channel, int data1, int data2 )
	{
		if( getQuiet() ) return;
		if( synthesizer != null )
		{
			if( channelSlots == null )
			{
				System.out.println(STRINGS[35]);
				return;
			}

			currentSlot = channelSlots[channel];
			int combined = (data2<<7)|data1;
			channels[channel].setPitchBend( combined );
			return;
		}
		if( outputDevice == null ) return;

		try
		{
			ShortMessage shortMessage = new ShortMessage();
			shortMessage.setMessage( PITCH_BEND, channel, data1, data2 );
		   	Receiver receiver = outputDevice.getReceiver();
		   	receiver.send( shortMessage, -1 );
		} catch (javax.sound.midi.MidiUnavailableException mue ) { mue.printStackTrace(); }
		catch (javax.sound.midi.InvalidMidiDataException mde ) { mde.printStackTrace(); }
	}
	
	/**
	 * Controller number and value pass through unchanged on both paths.
	 */
	void sendControlChange(int channel, int controllerNum, int controllerVal)
	{
		if( getQuiet() ) return;
		if( synthesizer != null )
		{
			if( channelSlots == null )
			{
				System.out.println(STRINGS[35]);
				return;
			}

			currentSlot = channelSlots[channel];
			currentSlot.channel.controlChange( controllerNum, controllerVal );
			return;
		}
		if( outputDevice == null ) return;

		try
		{
			ShortMessage shortMessage = new ShortMessage();
			shortMessage.setMessage( CONTROL_CHANGE, channel, controllerNum, controllerVal );
		   	Receiver receiver = outputDevice.getReceiver();
		   	receiver.send( shortMessage, -1 );
		} catch (javax.sound.midi.MidiUnavailableException mue ) { mue.printStackTrace(); }
		catch (javax.sound.midi.InvalidMidiDataException mde ) { mde.printStackTrace(); }
	}	

	/* Send a short Midi Message.
	 */
	@Override
	public void sendMessage(int status, int data1, int data2)
	{
		// Example: status 0x93 gives channel 3 and command 0x90, which dispatches to sendNoteOn.
		int channel = status & 0xF;
		int statusMask = status & 0xF0;

		switch( statusMask )
		{
			case NOTE_ON: // noteOn
				sendNoteOn( channel, data1, data2 );
				break;
			case NOTE_OFF: // noteOff
				sendNoteOff( channel, data1, data2 );
				break;

			case PROGRAM_CHANGE: // program change
				sendProgramChange( channel, data1 );
				break;

			case CONTROL_CHANGE: // controller
				sendControlChange( channel, data1, data2 );
				break;

			case PITCH_BEND: // pitch bend
				sendPitchBend( channel, data1, data2 );
				break;

			// Any other command, such as aftertouch, is reported and not sent.
			default:
				System.err.println(STRINGS[3] + statusMask );
		}

	}

	/** Logs the message and schedules it unless quiet. */
	@Override
	public void sendMessage(double when, int status, int data1, int data2)
	{
		// Logging happens even when quiet; only the scheduling is suppressed.
		logMessage( when, status, data1, data2 );
		if( !getQuiet() ) scheduleMessage(  when, status, data1, data2 );
	}


	/**
	 * Returns the placeholder list used when no devices are found.
	 */
	private String[] noDeviceNames()
	{
		// One-element list returned when the system reports no devices or enumeration fails.
		return new String[] {STRINGS[1]};
	}
	
	/**
	 * Synthesizers and sequencers never count as inputs; any other device counts only if
	 * getTransmitter succeeds.
	 */
	boolean canTransmit( javax.sound.midi.MidiDevice device )
	{
		boolean rtn = !((device instanceof javax.sound.midi.Synthesizer) || (device instanceof javax.sound.midi.Sequencer));
		if( rtn )
		{
			try
			{
				device.getTransmitter();
			} catch (javax.sound.midi.MidiUnavailableException mue )
			{
				rtn = false;
			}
		}
		return rtn;
	}
	
	/**
	 * Only sequencers are excluded, so the software synthesizer can appear among output names.
	 */
	boolean canReceive( javax.sound.midi.MidiDevice device )
	{
		boolean rtn = !(device instanceof javax.sound.midi.Sequencer);
		if( rtn )
		{
			try
			{
				device.getReceiver();
			} catch (javax.sound.midi.MidiUnavailableException mue )
			{
				rtn = false;
			}
		}
		return rtn;
	}
	
	public String[] getDeviceNames( boolean forInput )
	{
		String[] names;

		javax.sound.midi.MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();

		// Only the empty-system case returns the placeholder; otherwise the array has one entry
		// per device so index i matches infoArray[i] in openDevices.
		if( infos.length == 0 ) return noDeviceNames();

		names = new String[ infos.length ];

		try
		{
			for ( int i = 0; i < infos.length; i++)
			{
				javax.sound.midi.MidiDevice.Info info = infos[i];
				javax.sound.midi.MidiDevice device = javax.sound.midi.MidiSystem.getMidiDevice(info);
				String deviceClassString = "" + device;
				String tag = "";
				boolean canTransmit = canTransmit( device );
				boolean canReceive = canReceive( device );
				if( (forInput && canTransmit) || (!forInput && canReceive) )
				{
					names[i] = info.getName();
				} else
				{
   					// This must be filled in otherwise the index would not match.
   					names[i] = "";
   				}
			}
		} catch (javax.sound.midi.MidiUnavailableException e)
		{
   			// On an exception the whole list becomes the one-element placeholder, so its indices
   			// no longer line up with the device list.
   			names = noDeviceNames();
   			e.printStackTrace();
   		}

   		return names;
   	}
	
	/** Returns the names of devices that can receive; others are empty. */
	@Override
	public String[] getOutputDeviceNames()
	{
		return getDeviceNames( false );
	}
	
	/** Returns the names of devices that can transmit; others are empty. */
	@Override
	public String[] getInputDeviceNames()
	{
		return getDeviceNames( true );
	}
	
	/** Does nothing in this implementation. */
	@Override
	public void startListening()
	{
	}

	/** Does nothing in this implementation. */
	@Override
	public void stopListening()
	{
	}
	
	/** Sysex is not supported; a warning is printed once. */
	@Override
	public void sysex(double when, byte[] data)
	{
		// The warning is printed once per instance; the data is discarded every time.
		if( !sysexWarned )
		{
			System.out.println(STRINGS[18]);
			sysexWarned = true;
		}
	}

	/**
	 * Open default Midi devices then open a test GUI.
	 */
	public static void main(String[] args)
	{
		// Lists numbered input and output names, sets a soundbank file, shows the device dialog,
		// opens the devices, shows a window whose listener closes devices, then schedules test
		// events on channel 1.
		System.out.println( System.getProperty( STRINGS[7] ) );
                String[] ins;
                String[] outs;
		int i;

		JMSL.setIsApplet( false );
		JMSL.midi = MidiIO_JavaSound.instance();

		ins = JMSL.midi.getInputDeviceNames();
		outs = JMSL.midi.getOutputDeviceNames();
		for( i=0; i<ins.length; i++ )
		{
			System.out.println(i+STRINGS[39]+ins[i]);
		}

		for( i=0; i<outs.length; i++ )
		{
			System.out.println(i+STRINGS[2]+outs[i]);
		}

		((MidiIO_JavaSound)JMSL.midi).setSoundbankFile( new File(STRINGS[31]) );
		JMSL.midi.edit( new Frame() );

		System.out.println(STRINGS[26]);
		JMSL.midi.open();

		System.out.println(STRINGS[41]);
		Frame frame = new Frame(STRINGS[13]);
		frame.addWindowListener( new CloseDevicesWindowAdapter() );
		frame.setSize(320,200);
		frame.setVisible(true);

		Runtime.getRuntime().freeMemory();
		System.out.println(STRINGS[12]);
		JMSL.midi.open();

		// Play test notes, program changes and controller changes
		MidiParser myMidiParser = new MidiParser();
		JMSL.midi.addMidiParser( myMidiParser );
		myMidiParser.addMidiListener( new PrintingMidiListener() );
		// The four notes are scheduled one to four seconds ahead in the reverse of call order, so
		// they sound in the opposite order to how they are written.
		JMSL.midi.noteOn(JMSL.now()+4, 1, 0x42, 80);
		JMSL.midi.noteOn(JMSL.now()+3, 1, 0x40, 80);
		JMSL.midi.noteOn(JMSL.now()+2, 1, 0x3E, 80);
		JMSL.midi.noteOn(JMSL.now()+1, 1, 0x3D, 80);
		JMSL.midi.programChange(JMSL.now()+3, 1, 15 );
		JMSL.midi.programChange(JMSL.now()+2, 1, 9 );
		JMSL.midi.programChange(JMSL.now()+1, 1, 5 );
		// All three controller changes share the same time, one second ahead.
		JMSL.midi.control(JMSL.now()+1, 1, 1,  0x3C );
		JMSL.midi.control(JMSL.now()+1, 1, 2,  0x3D );
		JMSL.midi.control(JMSL.now()+1, 1, 3,  0x3E );

	}

	/** Only prints a message; no clocks are synchronized here. */
	@Override
	public void synchClocks()
	{
		System.out.println(STRINGS[14]);
	}

	/**
	 * The file is read only inside openDevices, so changing it takes effect on the next open that
	 * uses the software synthesizer.
	 */
	public File getSoundbankFile() { return soundbankFile; }
	public void setSoundbankFile(File soundbankFile) { this.soundbankFile = soundbankFile; }
	public URL getSoundbankURL() { return soundbankURL; }
	public void setSoundbankURL(URL soundbankURL) { this.soundbankURL = soundbankURL; }
} // end of MidiIO_JavaSound
