package com.softsynth.jmsl.midi;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * This is a factory class which creates a specific MidiIO implementation using
 * reflection, by invoking a static method of the named class.
 */
public class MidiIOFactory {
	public static final String MidiIO_MIDIPORT;
	public static final String MidiIO_MIDIPORTLEGACY;
	public static final String MidiIO_MIDISHARE;
	public static final String MidiIO_JAVASOUND;

	private static final String[] messages;

	static {
		String[] decoded = new String[10];
		int count = 0;
		// XOR-encoded strings; every chunk after the first is preceded by its length
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int seed = 37;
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
					key = 94;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 39;
					break;
				case 4:
					key = 68;
					break;
				case 5:
					key = 45;
					break;
				default:
					key = 13;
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
			chunkLength = '\u0004';
			pos = -1;
			seed = 116;
			lastPart = true;
		}
		messages = decoded;
		MidiIO_MIDIPORTLEGACY = messages[2];
		MidiIO_MIDIPORT = messages[6];
		MidiIO_JAVASOUND = messages[7];
		MidiIO_MIDISHARE = messages[3];
	}

	/**
	 * @param className
	 *            can be a path to implementation
	 * @return MidiIO, or null if className is null
	 */
	public MidiIO getMidiIO(String className) throws IOException {

		MidiIO midiIO = null;
		if (className == null) {
			System.err.println(messages[9]);
			return midiIO;
		}
		Class midiClass = null;
		try {
			midiClass = Class.forName(className);
			Method setupMethod = midiClass.getMethod(messages[4],
					new Class[] {});
			midiIO = (MidiIO) setupMethod.invoke(null, new Object[] {});
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(messages[5] + className + messages[0] + e);

		}
		return midiIO;
	}

	public static void main(String[] args) {
		MidiIO midiIO;
		try {
			midiIO = new MidiIOFactory().getMidiIO(messages[1]);
			midiIO.openDevices(0, 0);
			Thread.sleep(1000);
			midiIO.noteOn(1, 60, 120);
			Thread.sleep(4000);
			System.out.println(messages[8]);
			midiIO.closeDevices();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
