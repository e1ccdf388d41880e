/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/** Sample data: 16 bit frames with one or more channels, a frame rate and cue points. */
public class SynthSample extends SynthObject {
	public static final int UNRECOGNIZED = 0;
	public static final int AIFF = 1;
	public static final int WAV = 2;

	/** CuePoints of the sample, or null. */
	public Vector cuePoints;
	private short[] data = new short[0];
	private int numFrames;
	private int channelsPerFrame = 1;
	private double frameRate = 44100.0;

	public SynthSample() {
	}

	public SynthSample(int numFrames) {
		allocate(numFrames, 1);
	}

	private void allocate(int numFrames, int channelsPerFrame) {
		this.numFrames = numFrames;
		this.channelsPerFrame = channelsPerFrame;
		data = new short[numFrames * channelsPerFrame];
	}

	/** File type from the name: AIFF, WAV or UNRECOGNIZED. */
	public static int getFileType(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".aif") || name.endsWith(".aiff")) {
			return AIFF;
		}
		if (name.endsWith(".wav")) {
			return WAV;
		}
		return UNRECOGNIZED;
	}

	/** Writes interleaved frames from the start of the sample. */
	public void write(short[] frames) {
		System.arraycopy(frames, 0, data, 0, frames.length);
	}

	public int getNumFrames() {
		return numFrames;
	}

	/** Position of the cue point with this id, or -1. */
	public int findCuePosition(int id) {
		if (cuePoints != null) {
			for (int i = 0; i < cuePoints.size(); i++) {
				CuePoint cue = (CuePoint) cuePoints.elementAt(i);
				if (cue.id == id) {
					return cue.position;
				}
			}
		}
		return -1;
	}

	/** Reads a sound file stream into this sample's frames, and its cue points (WAV "cue " or AIFF "MARK" chunk). */
	public void load(InputStream stream) throws IOException {
		byte[] file = readAll(stream);
		cuePoints = readCuePoints(file);
		AudioInputStream in = open(new ByteArrayInputStream(file));
		frameRate = in.getFormat().getFrameRate();
		short[] shorts = toShorts(in);
		allocate(shorts.length / in.getFormat().getChannels(), in.getFormat().getChannels());
		write(shorts);
	}

	/** Reads a sound file stream into 16 bit values, all channels interleaved (the project asks for interleaved only). */
	public short[] loadShorts(InputStream stream, boolean interleaved) throws IOException {
		return toShorts(open(stream));
	}

	private static AudioInputStream open(InputStream stream) throws IOException {
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
			AudioFormat f = in.getFormat();
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16, f.getChannels(),
					2 * f.getChannels(), f.getSampleRate(), false);
			return AudioSystem.getAudioInputStream(pcm, in);
		} catch (UnsupportedAudioFileException e) {
			throw new IOException(e.toString());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static int number(byte[] b, int pos, int size, boolean bigEndian) {
		int v = 0;
		for (int i = 0; i < size; i++) {
			v |= (b[pos + i] & 0xFF) << (8 * (bigEndian ? size - 1 - i : i));
		}
		return v;
	}

	/** Cue points of a RIFF/WAVE "cue " chunk or an AIFF "MARK" chunk, or null if there are none. */
	private static Vector readCuePoints(byte[] b) {
		if (b.length < 12) {
			return null;
		}
		String form = new String(b, 0, 4);
		boolean aiff = form.equals("FORM");
		if (!aiff && !form.equals("RIFF")) {
			return null;
		}
		Vector cues = null;
		for (int pos = 12; pos + 8 <= b.length;) {
			String id = new String(b, pos, 4);
			int size = number(b, pos + 4, 4, aiff);
			int body = pos + 8;
			if (size < 0 || body + size > b.length) {
				break;
			}
			if (!aiff && id.equals("cue ")) {
				cues = new Vector();
				int n = number(b, body, 4, false);
				for (int i = 0; i < n; i++) {
					int cue = body + 4 + 24 * i;
					cues.addElement(new CuePoint(number(b, cue + 20, 4, false), number(b, cue, 4, false)));
				}
			} else if (aiff && id.equals("MARK")) {
				cues = new Vector();
				int n = number(b, body, 2, true);
				int marker = body + 2;
				for (int i = 0; i < n; i++) {
					cues.addElement(new CuePoint(number(b, marker + 2, 4, true), number(b, marker, 2, true)));
					int nameLength = b[marker + 6] & 0xFF;
					marker += 6 + ((nameLength + 2) & ~1);
				}
			}
			pos = body + size + (size & 1);
		}
		return cues;
	}

	private static short[] toShorts(AudioInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		byte[] b = bytes.toByteArray();
		short[] shorts = new short[b.length / 2];
		for (int i = 0; i < shorts.length; i++) {
			shorts[i] = (short) ((b[2 * i] & 0xFF) | (b[2 * i + 1] << 8));
		}
		return shorts;
	}
}
