/*
 * Exercises sample loading and looping on real audio files written into a temporary folder during
 * the test. WAV and AIFF files are created holding a known ramp of 16 bit values, then read back
 * through SampleLoader, whose static caches are cleared before each test. Cue points appended to a
 * WAV file drive loop-region detection. Two tests press the key map panel's private buttons
 * through reflection; one presses on a separate thread while the test answers the file dialog and
 * the alert that it opens.
 */
package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.circuits.VariableRateSampleReader;
import com.softsynth.jmsl.jsyn.circuits.VariableRateSampleReaderAllocator;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;

import java.io.ByteArrayInputStream;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SampleLoader reading WAV/AIFF files, SampleLoopRegioner and VariableRateSampleReaderAllocator. */
public class SampleFilesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp()
	{
		// Every test needs a running engine and the tick clock before any sample is made.
		JSynTestSupport.openEngine();
		// SampleLoader caches by path in static state, so both caches are emptied to keep one
		// test's loads from answering another's.
		SampleLoader.clearSamples();
		SampleLoader.clearShorts();
	}

	/** Writes a 16 bit file of the given type holding the values 0, 100, 200, ... interleaved over the channels. */
	private File write(String name, AudioFileFormat.Type type, int channels, int frames) throws Exception
	{
		// AIFF stores samples big-endian and WAV little-endian, so the byte order follows the file
		// type.
		boolean bigEndian = type == AudioFileFormat.Type.AIFF;
		byte[] bytes = new byte[frames * channels * 2];
		for (int i = 0; i < frames * channels; i++)
		{
			int v = i * 100;
			// The low byte goes first for little-endian and second for big-endian: v = 5900 is
			// 0x170C, written 0C 17 in WAV and 17 0C in AIFF. Values above 32767 keep only their
			// low 16 bits, so they wrap.
			bytes[2 * i + (bigEndian ? 1 : 0)] = (byte) v;
			bytes[2 * i + (bigEndian ? 0 : 1)] = (byte) (v >> 8);
		}
		AudioFormat format = new AudioFormat(22050f, 16, channels, true, bigEndian);
		File file = new File(folder.getRoot(), name);
		// The frame count given to AudioInputStream limits how much of the byte array is read.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, frames), type, file);
		return file;
	}

	@Test
	public void loadsWavAndAiffSamplesAndShorts() throws Exception
	{
		File wav = write("tone.wav", AudioFileFormat.Type.WAVE, 1, 50);
		SynthSample sample = SampleLoader.load(wav.getPath());
		assertTrue(sample instanceof SynthSampleWAV);
		assertEquals(50, sample.getNumFrames());
		assertSame(sample, SampleLoader.load(wav.getPath())); // cached

		File aiff = write("tone.aif", AudioFileFormat.Type.AIFF, 2, 30);
		// Loads by URL rather than by path string, which covers the loader's second entry point.
		SynthSample stereo = SampleLoader.load(aiff.toURI().toURL());
		assertTrue(stereo instanceof SynthSampleAIFF);
		assertEquals(30, stereo.getNumFrames());
		short[] shorts = SampleLoader.loadShorts(aiff.getPath());
		assertEquals(60, shorts.length); // both channels
		// The last interleaved value has index 59, so it is 59 * 100 = 5900, which shows the
		// big-endian bytes were read in order.
		assertEquals(5900, shorts[59]);
		assertSame(shorts, SampleLoader.loadShorts(aiff.getPath()));
	}

	@Test
	public void unknownFileTypeLoadsNothing() throws Exception
	{
		// A WAV body under a .snd name gives null, so the loader picks its reader by extension and
		// not by content.
		File other = write("tone.snd", AudioFileFormat.Type.WAVE, 1, 10);
		assertNull(SampleLoader.load(other.getPath()));
		assertNull(SampleLoader.loadShorts(other.getPath()));
	}

	/** Appends a "cue " chunk with cue points (id, frame position) to a WAV file. */
	private void addCues(File wav, int[][] cues) throws Exception
	{
		// The chunk holds a 4-byte id, a size of 4 + 24 per point that leaves out the 8-byte
		// header, and a count. Each point then takes 24 bytes: id, position, data chunk id, chunk
		// start, block start, and sample offset. Here both the position and the sample offset
		// carry the frame.
		java.nio.ByteBuffer chunk = java.nio.ByteBuffer.allocate(12 + 24 * cues.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		chunk.put("cue ".getBytes()).putInt(4 + 24 * cues.length).putInt(cues.length);
		for (int[] cue : cues)
			chunk.putInt(cue[0]).putInt(cue[1]).put("data".getBytes()).putInt(0).putInt(0).putInt(cue[1]);
		java.io.RandomAccessFile f = new java.io.RandomAccessFile(wav, "rw");
		f.seek(f.length());
		f.write(chunk.array());
		// The RIFF size at byte 4 counts everything after the first 8 bytes, so it is rewritten in
		// little-endian order to cover the appended chunk.
		int riffSize = (int) f.length() - 8;
		f.seek(4);
		f.write(new byte[] { (byte) riffSize, (byte) (riffSize >> 8), (byte) (riffSize >> 16), (byte) (riffSize >> 24) });
		f.close();
	}

	@Test
	public void regionerFindsTheLoopFromTheCuePoints() throws Exception
	{
		File wav = write("loop.wav", AudioFileFormat.Type.WAVE, 1, 1000);
		SampleLoopRegioner regioner = new SampleLoopRegioner(SampleLoader.load(wav.getPath()));
		assertEquals(-1, regioner.getSampleRegion().getSustainStart()); // no cue points
		addCues(wav, new int[][] { { 1, 700 }, { 2, 200 } });
		// Otherwise the cache would hand back the sample that was read before the cues were added.
		SampleLoader.clearSamples();
		// setSample answers the number of cue points it found, here 2.
		assertEquals(2, regioner.setSample(SampleLoader.load(wav.getPath())));
		SampleRegion region = regioner.getSampleRegion();
		// The cues are given out of order (700, then 200), yet the sustain starts at the lower
		// frame and the release at the higher. Sustain length is 700 - 200 + 1 = 501, and release
		// length is 1000 - 700 = 300, running to the end of the 1000 frames.
		assertEquals(200, region.getSustainStart());
		assertEquals(700, region.getReleaseStart());
		assertEquals(501, region.getSustainLength());
		assertEquals(300, region.getReleaseLength());
	}

	@Test
	public void readerAllocatorHandsOutReaders()
	{
		int now = Synth.getTickCount();
		// An allocator of two is asked to steal for the span from now to now + 100 ticks, and it
		// must hand back a VariableRateSampleReader.
		assertTrue(new VariableRateSampleReaderAllocator(2).steal(now, now + 100) instanceof VariableRateSampleReader);
		VariableRateSampleReaderAllocator.main(new String[0]);
	}

	@Test
	public void sharedTagLeavesLoadingAndTheToneButtonAlone() throws Exception
	{
		File wav = write("tagged.wav", AudioFileFormat.Type.WAVE, 1, 20);
		JMSL.setViewFactory(new ViewFactorySwing());
		SineOscillator oscillator = new SineOscillator();
		// The tone button toggles this oscillator, and its amplitude is read below.
		SampleInstrumentKeyMapPanel panel = new SampleInstrumentKeyMapPanel(null, new TransposingSampleSustainingInstrument(), oscillator, null, 69);
		// toneButton is private, so reflection fetches it to serve as the ActionEvent source.
		Field toneButton = SampleInstrumentKeyMapPanel.class.getDeclaredField("toneButton");
		toneButton.setAccessible(true);
		ActionEvent press = new ActionEvent(toneButton.get(panel), ActionEvent.ACTION_PERFORMED, "");
		// The shared tag is static, so the finally block resets it to null before later tests run.
		FreqSynthNoteInstrument.setSharedTag("tag");
		try
		{
			assertEquals(20, SampleLoader.load(wav.getPath()).getNumFrames()); // no file loader listeners
			// The first press sets amplitude 0.5 and the second sets it back to 0, so the button
			// still toggles while the tag is set.
			panel.actionPerformed(press);
			assertEquals(0.5, oscillator.amplitude.get(), 0.0);
			panel.actionPerformed(press);
			assertEquals(0.0, oscillator.amplitude.get(), 0.0);
		} finally
		{
			FreqSynthNoteInstrument.setSharedTag(null);
		}
	}

	/**
	 * Polls every 50 ms for up to 200 rounds (about 10 seconds) for a showing window of the type.
	 * FileDialog is a Dialog subclass, so it is skipped unless FileDialog itself is asked for;
	 * this lets a Dialog search find the alert and not the file dialog.
	 */
	private static Window showing(Class type) throws InterruptedException
	{
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && !(w instanceof FileDialog && type != FileDialog.class) && w.isShowing())
					return w;
		throw new AssertionError("no window of " + type);
	}

	@Test
	public void sampleFromOutsideTheInstrumentFolderIsRefused() throws Exception
	{
		File wav = write("outside.wav", AudioFileFormat.Type.WAVE, 1, 20); // the instrument's folder is user.dir
		JMSL.setViewFactory(new ViewFactorySwing());
		SampleInstrumentKeyMapPanel panel = new SampleInstrumentKeyMapPanel(null, new TransposingSampleSustainingInstrument(), new SineOscillator(), null, 69);
		Field chooseButton = SampleInstrumentKeyMapPanel.class.getDeclaredField("chooseButton");
		chooseButton.setAccessible(true);
		ActionEvent press = new ActionEvent(chooseButton.get(panel), ActionEvent.ACTION_PERFORMED, "");
		// The file dialog is modal and blocks, so the press runs on its own thread while this
		// thread fills the dialog in.
		Thread user = new Thread(() -> panel.actionPerformed(press));
		FreqSynthNoteInstrument.setSharedTag("tag");
		try
		{
			user.start();
			FileDialog dialog = (FileDialog) showing(FileDialog.class);
			dialog.setDirectory(wav.getParent());
			dialog.setFile(wav.getName());
			// Hiding the modal FileDialog ends its show call with the directory and file set
			// above.
			dialog.setVisible(false);
			showing(Dialog.class).dispose(); // the alert
			// Waits at most 5 seconds; a refused file leaves the panel without a sample name.
			user.join(5000);
			assertNull(panel.getSampleName());
		} finally
		{
			FreqSynthNoteInstrument.setSharedTag(null);
			// Disposes every leftover window so that later GUI tests start without stray dialogs.
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}
}
