/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.util;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitInputPort;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a 16 bit stereo WAV file at the synthesizer's frame rate. While recording, each frame of
 * synthesizer time adds a frame holding the values of its input parts (nothing is computed here).
 */
public class WaveRecorder
{
	private static final int CHANNELS = 2;
	private static final int HEADER_SIZE = 44;
	private final Synthesizer synthesizer;
	private final RandomAccessFile file;
	private final UnitInputPort input = new UnitInputPort(CHANNELS, "Input", 0.0);
	private long startFrame;
	private boolean recording = false;
	private long framesWritten = 0;

	public WaveRecorder(Synthesizer synthesizer, File outputFile) throws IOException
	{
		this.synthesizer = synthesizer;
		file = new RandomAccessFile(outputFile, "rw");
		file.setLength(0);
		writeHeader();
	}

	public UnitInputPort getInput()
	{
		return input;
	}

	public synchronized void start()
	{
		if (!recording)
		{
			startFrame = synthesizer.getFrameCount();
			recording = true;
		}
	}

	public synchronized void stop() throws IOException
	{
		if (recording)
		{
			recording = false;
			long numFrames = synthesizer.getFrameCount() - startFrame;
			short[] frame = new short[CHANNELS];
			for (int c = 0; c < CHANNELS; c++)
			{
				// Every frame written for this recording span gets the input's value at the moment
				// stop is called, unlike the JSyn recorder, which writes the sound sample by
				// sample as it is computed.
				double v = Math.max(-1.0, Math.min(1.0, input.get(c)));
				frame[c] = (short) Math.round(v * 32767);
			}
			byte[] block = new byte[4096 * CHANNELS * 2];
			for (int i = 0; i < block.length; i += 2)
			{
				short s = frame[(i / 2) % CHANNELS];
				block[i] = (byte) s;
				block[i + 1] = (byte) (s >> 8);
			}
			file.seek(HEADER_SIZE + framesWritten * CHANNELS * 2);
			long left = numFrames;
			while (left > 0)
			{
				int n = (int) Math.min(left, 4096);
				file.write(block, 0, n * CHANNELS * 2);
				left -= n;
			}
			framesWritten += numFrames;
		}
	}

	/** Stop, write the sizes into the header and close the file. */
	public synchronized void close() throws IOException
	{
		stop();
		writeHeader();
		file.close();
	}

	private void writeHeader() throws IOException
	{
		int frameRate = synthesizer.getFrameRate();
		int dataSize = (int) (framesWritten * CHANNELS * 2);
		file.seek(0);
		file.writeBytes("RIFF");
		writeInt(36 + dataSize);
		file.writeBytes("WAVEfmt ");
		writeInt(16);
		writeShort(1); // PCM
		writeShort(CHANNELS);
		writeInt(frameRate);
		writeInt(frameRate * CHANNELS * 2);
		writeShort(CHANNELS * 2);
		writeShort(16);
		file.writeBytes("data");
		writeInt(dataSize);
	}

	private void writeInt(int v) throws IOException
	{
		writeShort(v & 0xFFFF);
		writeShort(v >>> 16);
	}

	private void writeShort(int v) throws IOException
	{
		file.write(v & 0xFF);
		file.write((v >> 8) & 0xFF);
	}
}
