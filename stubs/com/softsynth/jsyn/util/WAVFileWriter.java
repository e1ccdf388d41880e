/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Writes a 16 bit PCM WAV file: header, then the bytes written, then fixSizes() fills in the sizes. */
public class WAVFileWriter extends OutputStream {
	private final RandomAccessFile file;

	public WAVFileWriter(RandomAccessFile file) {
		this.file = file;
	}

	public void writeHeader(int numChannels, int frameRate) throws IOException {
		file.setLength(0);
		file.writeBytes("RIFF");
		writeInt(0);
		file.writeBytes("WAVEfmt ");
		writeInt(16);
		writeShort(1);
		writeShort(numChannels);
		writeInt(frameRate);
		writeInt(frameRate * numChannels * 2);
		writeShort(numChannels * 2);
		writeShort(16);
		file.writeBytes("data");
		writeInt(0);
	}

	/** Writes the RIFF and data chunk sizes for the bytes written so far. */
	public void fixSizes() throws IOException {
		long length = file.length();
		file.seek(4);
		writeInt((int) (length - 8));
		file.seek(40);
		writeInt((int) (length - 44));
		file.seek(length);
	}

	private void writeInt(int v) throws IOException {
		file.write(new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) });
	}

	private void writeShort(int v) throws IOException {
		file.write(new byte[] { (byte) v, (byte) (v >> 8) });
	}

	public void write(int b) throws IOException {
		file.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}
}
