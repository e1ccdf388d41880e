package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.EditListener;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicDevice;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.view.MidiInitDialog;

import java.awt.Frame;
import java.io.IOException;
import java.util.Vector;

/**
 * Interface to an external MIDI interface. Provides methods to send and
 * receive messages.
 * <p>
 * Device names can be obtained using the methods getInputDeviceNames() and
 * getOutputDeviceNames().
 * 
 * @see com.softsynth.jmsl.midi.MidiParser
 */
public abstract class MidiIO implements MusicDevice {
	protected Vector parsers;
	private boolean quiet;
	private int inDevice;
	private int outDevice;
	private boolean editEnabled = true;
	private boolean opened = false;
	private MidiLogger logger;
	protected String preferredInDevName = null;
	protected String preferredOutDevName = null;

	/** CONSTANTS **/
	public static final int MIDI_VOLUME_CONTROL_INDEX = 7;
	public static final int MIDI_PAN_CONTROL_INDEX = 10;

	public static final int NOTE_OFF = 0x80;
	public static final int NOTE_ON = 0x90;
	public static final int POLYPHONIC_AFTERTOUCH = 0xa0;
	public static final int CONTROL_CHANGE = 0xb0;
	public static final int PROGRAM_CHANGE = 0xc0;
	public static final int CHANNEL_AFTERTOUCH = 0xd0; // channel pressure
	public static final int PITCH_BEND = 0x00e0;

	public static final int PITCH_BEND_CENTER = 0x2000;
	public static final int PITCH_BEND_MAX = 0x3fff;

	private static MusicJob[] musicJobs = null;

	private static final String[] messages;

	static {
		String[] decoded = new String[6];
		int count = 0;
		// XOR-encoded strings; every chunk after the first is preceded by its length
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '(';
		int seed = 103;
		boolean lastPart = false;
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 48;
					break;
				case 4:
					key = 54;
					break;
				case 5:
					key = 75;
					break;
				default:
					key = 126;
					break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			pos = -1;
			seed = 82;
			lastPart = true;
		}
		messages = decoded;
	}

	/** Constructor, only callable from derived classes. */
	public MidiIO() {
		parsers = new Vector();
		opened = false;
		logger = new MidiLogger();
		JMSL.midi = this;
	}

	/**
	 * Specify input device by index.
	 * 
	 * @param device
	 */
	public void setInDevice(int device) {
		inDevice = device;
	}

	/**
	 * Set preferred input device using its name.
	 * 
	 * @param deviceName
	 */
	public void setInDevice(String deviceName) {
		preferredInDevName = deviceName;
	}

	/**
	 * Set preferred output device using its name.
	 * 
	 * @param preferredDevName
	 */
	public void setOutDevice(String preferredDevName) {
		preferredOutDevName = preferredDevName;
	}

	public String getPreferredInDevName() {
		return preferredInDevName;
	}

	public String getPreferredOutDevName() {
		return preferredOutDevName;
	}

	/**
	 * Get input device index.
	 * 
	 * @return index of MIDI input device
	 */
	public int getInDevice() {
		return inDevice;
	}

	/**
	 * Specify output device by index.
	 * 
	 * @param device
	 */
	public void setOutDevice(int device) {
		this.outDevice = device;
	}

	/**
	 * Get output device.
	 * 
	 * @return MIDI output device index
	 */
	public int getOutDevice() {
		return outDevice;
	}

	/**
	 * Specify whether to print info on MIDI IO.
	 * 
	 * @param onOff
	 */
	public void setQuiet(boolean onOff) {
		quiet = onOff;
	}

	/**
	 * @return true is current setting is quiet, otherwise false
	 */
	public boolean getQuiet() {
		return quiet;
	}

	public abstract boolean openDevices(int inDevice, int outDevice);

	public abstract boolean closeDevices();

	public abstract void synchClocks();

	protected void setOutDevFromName() {
		System.out.println(messages[2]);
	}

	protected void setInDevFromName() {
		System.out.println(messages[1]);
	}

	/**
	 * Open both MIDI Input and Output devices.
	 * 
	 * @return false if failed
	 * @see com.softsynth.jmsl.MusicDevice
	 */
	@Override
	public boolean open() {
		MusicJob[] jobs = getMusicJobs();
		if (JMSL.isGhawanmeh()) {
			System.out.println(messages[3]);
			return false;
		}
		boolean ok = true;
		try {
			if (opened) {
				return ok;
			}
			setInDevFromName();
			setOutDevFromName();
			if (openDevices(inDevice, outDevice)) {
				opened = true;
				JMSL.addMusicDevice(this);
				System.out.println(messages[5]);
				if (jobs == null) {
					return ok;
				}
			}
			ok = false;
		} catch (Throwable t) {
			t.printStackTrace();
			System.err.println(messages[4] + t);
			ok = false;
		}

		return ok;
	}

	/**
	 * Close both MIDI input and output devices.
	 * 
	 * @see com.softsynth.jmsl.MusicDevice
	 */
	@Override
	public boolean close() {
		if (opened) {
			opened = false;
			return closeDevices();
		}
		return false;
	}

	/**
	 * Bring up the MIDI init dialog.
	 * 
	 * @param owner
	 *            may be null
	 * @see com.softsynth.jmsl.MusicDevice
	 */
	@Override
	public void edit(Frame owner) {
		MusicJob[] jobs = getMusicJobs();
		if (owner == null) {
			(new MidiInitDialog()).setVisible(true);
			if (jobs == null) {
				return;
			}
		}
		(new MidiInitDialog(owner)).setVisible(true);
	}

	/**
	 * Enable or disable editing.
	 * 
	 * @param enable
	 *            true to enable edit
	 */
	@Override
	public void setEditEnabled(boolean enable) {
		editEnabled = enable;
	}

	/**
	 * @return whether or not editing is enabled
	 */
	@Override
	public boolean getEditEnabled() {
		return editEnabled;
	}

	/**
	 * Does nothing; edit listeners are not supported.
	 * 
	 * @param listener
	 */
	@Override
	public void addEditListener(EditListener listener) {
	}

	/**
	 * Does nothing; edit listeners are not supported.
	 * 
	 * @param listener
	 */
	@Override
	public void removeEditListener(EditListener listener) {
	}

	/**
	 * Send a generic MIDI message with up to three bytes. You may use constants
	 * such as NOTE_ON, NOTE_OFF, CONTROL_CHANGE, and so on.
	 * 
	 * @param status
	 * @param data1
	 * @param data2
	 */
	public abstract void sendMessage(int status, int data1, int data2);

	/**
	 * Send a generic MIDI message scheduled for a future time.
	 * 
	 * @param time
	 * @param status
	 * @param data1
	 * @param data2
	 */
	public abstract void sendMessage(double time, int status, int data1,
			int data2);

	/**
	 * @return a String[] of MIDI Input device names
	 */
	public abstract String[] getInputDeviceNames();

	/**
	 * @return a String[] of MIDI Output device names
	 */
	public abstract String[] getOutputDeviceNames();

	/**
	 * Start listening for MIDI input.
	 */
	public abstract void startListening();

	/**
	 * Stop listening for MIDI input.
	 */
	public abstract void stopListening();

	/**
	 * Log status, data1, data2 with the current time.
	 */
	public void logMessage(int status, int data1, int data2) {
		logger.log(JMSL.now(), status, data1, data2);
	}

	/**
	 * Log time, status, data1, data2. Do not actually send over MIDI.
	 */
	public void logMessage(double time, int status, int data1, int data2) {
		logger.log(time, status, data1, data2);
	}

	/**
	 * Enable or disable collection of logged MIDI messages.
	 * 
	 * @param onOff
	 *            true to log messages
	 */
	public void setMidiLogging(boolean onOff) {
		logger.setMidiLogging(onOff);
	}

	/**
	 * Clear the MIDI log.
	 */
	public void clearMidiLog() {
		logger.clear();
	}

	/**
	 * Print a log of all the MIDI messages logged while logging was enabled.
	 */
	public void printMidiLog() {
		System.out.println(logger.toString());
	}

	/**
	 * Write a MIDI file of all the MIDI messages logged while logging was
	 * enabled.
	 * 
	 * @param fileName
	 */
	public void writeMidiFile(String fileName) throws IOException {
		logger.writeMidiFile(fileName);
	}

	/**
	 * Factory method for creating concrete MidiIO instance using default
	 * version.
	 * 
	 * @return MidiIO object
	 * @throws IOException
	 */
	public static MidiIO createMidiIO() throws IOException {
		return new MidiIOFactory().getMidiIO(messages[0]);
	}

	/**
	 * @return Vector
	 */
	public Vector getMidiParser() {
		return parsers;
	}

	/**
	 * Post an event for the specified time.
	 * 
	 * @param time
	 * @param status
	 * @param data1
	 * @param data2
	 */
	public void scheduleMessage(double time, int status, int data1, int data2) {
		JMSL.scheduler.post(new ScheduledMidiEvent(this, time, status,
				data1, data2));
	}

	// Convenience method for sending standard MIDI messages.
	public void programChange(int channel, int program) {
		sendMessage(PROGRAM_CHANGE + (channel - 1), program, 0);
	}

	public void programChange(double time, int channel, int program) {
		sendMessage(time, PROGRAM_CHANGE + (channel - 1), program, 0);
	}

	public void control(int channel, int number, int value) {
		sendMessage(CONTROL_CHANGE + (channel - 1), number, value);
	}

	public void control(double time, int channel, int number, int value) {
		sendMessage(time, CONTROL_CHANGE + (channel - 1), number, value);
	}

	public void controlContinuous(int channel, int number, int value) {
		int coarse = (value >> 7) & 0x7F;
		int fine = value & 0x7F;
		sendMessage(CONTROL_CHANGE + (channel - 1), number, coarse);
		sendMessage(CONTROL_CHANGE + (channel - 1), number + 32, fine);
	}

	public void controlContinuous(double time, int channel, int number,
			int value) {
		int coarse = (value >> 7) & 0x7F;
		int fine = value & 0x7F;
		sendMessage(time, CONTROL_CHANGE + (channel - 1), number, coarse);
		sendMessage(time, CONTROL_CHANGE + (channel - 1), number + 32, fine);
	}

	public void allNotesOff(int channel) {
		control(channel, 0x7B, 0);
	}

	public void allNotesOff(double time, int channel) {
		control(time, channel, 0x7B, 0);
	}

	// pitch is 14 bit number from 0 to 0x3FFF with 0x2000
	// being no pitch change
	public void bendPitch(int channel, int pitch) {
		sendMessage(PITCH_BEND + (channel - 1), pitch & 0x00007F,
				(pitch >> 7) & 0x00007F);
	}

	// pitch is 14 bit number from 0 to 0x3FFF with 0x2000
	// being no pitch change
	public void bendPitch(double time, int channel, int pitch) {
		sendMessage(time, PITCH_BEND + (channel - 1), pitch & 0x00007F,
				(pitch >> 7) & 0x00007F);
	}

	public void noteOn(int channel, int pitch, int velocity) {
		sendMessage(NOTE_ON + (channel - 1), pitch, velocity);
	}

	public void noteOn(double time, int channel, int pitch, int velocity) {
		sendMessage(time, NOTE_ON + (channel - 1), pitch, velocity);
	}

	public void noteOff(int channel, int pitch, int velocity) {
		sendMessage(NOTE_OFF + (channel - 1), pitch, velocity);
	}

	public void noteOff(int channel, int pitch) {
		noteOff(channel, pitch, 0);
	}

	public void noteOff(double time, int channel, int pitch, int velocity) {
		sendMessage(time, NOTE_OFF + (channel - 1), pitch, velocity);
	}

	public void noteOff(double time, int channel, int pitch) {
		noteOff(time, channel, pitch, 0);
	}

	public void sysex(byte[] data) {
		sysex(JMSL.realTime(), data);
	}

	public abstract void sysex(double time, byte[] data);

	public void addMidiParser(MidiParser mp) {
		parsers.addElement(mp);
		if (parsers.size() == 1)
			startListening();
	}

	public void removeMidiParser(MidiParser mp) {
		parsers.removeElement(mp);
		if (parsers.size() == 0)
			stopListening();
	}

	public void test1() {
		programChange(1, 3);
		noteOn(1, 65, 127);
		try {
			Thread.sleep(500);
		} catch (Exception ex) {
		}
		noteOff(1, 65);
		programChange(1, 17);
		noteOn(1, 55, 127);
		try {
			Thread.sleep(500);
		} catch (Exception ex) {
		}
		noteOff(1, 55);
	}

	public void test2() {
		double now = JMSL.now();
		programChange(now, 1, 72);
		noteOn(now + 1.00, 1, 60, 64);
		noteOff(now + 1.50, 1, 60);
		noteOn(now + 3.00, 1, 67, 64);
		noteOff(now + 3.50, 1, 67);
		noteOn(now + 2.00, 1, 64, 64);
		noteOff(now + 2.50, 1, 64);
	}

	private double playBendSweep(double baseTime, int notes, int bendStep) {
		double time = baseTime;
		int i;
		controlContinuous(time, 1, MIDI_VOLUME_CONTROL_INDEX, PITCH_BEND_MAX);
		for (i = 0; i < 5; i++) {
			noteOn(time, 1, 60 + (3 * i), 64);
			time = time + 0.25;
		}
		time = time + 0.5;
		int bend = PITCH_BEND_CENTER;
		for (i = 0; i < notes; i++) {
			bendPitch(time, 1, bend);
			time = time + 0.25;
			bend = bend + bendStep;
		}
		bendPitch(time, 1, PITCH_BEND_CENTER);
		bend = PITCH_BEND_MAX;
		for (i = 0; i < 30; i++) {
			controlContinuous(time, 1, MIDI_VOLUME_CONTROL_INDEX, bend);
			time = time + 0.25;
			bend = bend - 546;
		}
		// Turn off all the notes.
		allNotesOff(time, 1);
		controlContinuous(time, 1, MIDI_VOLUME_CONTROL_INDEX, PITCH_BEND_MAX);
		return time + 0.5;
	}

	public void test3() {
		double time, delay;
		time = JMSL.now();
		programChange(time, 1, 40);
		delay = 0.5;
		// Bend down.
		time = playBendSweep(time + delay, 20, -400 - 9);
		// Bend up
		time = playBendSweep(time, 20, 400 + 9);
	}

	public static void main(String[] args) {
	}

	public static void setMusicJobs(MusicJob[] musicJobs) {
		MidiIO.musicJobs = musicJobs;
	}

	public static MusicJob[] getMusicJobs() {
		return musicJobs;
	}

}
