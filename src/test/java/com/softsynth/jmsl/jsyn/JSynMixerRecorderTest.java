package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JSynMixer faders and WAVRecorderPanel recording to a WAV file that is read back. */
public class JSynMixerRecorderTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		JSynTestSupport.openEngine();
		JMSL.setViewFactory(new ViewFactorySwing());
		JSynTestSupport.setHiddenString(WAVRecorderPanel.class, "labels", 0, "rw"); // file mode
		JSynTestSupport.setHiddenString(TunedSynthNoteInstrument.class, "STRINGS", 1, "tuned"); // name prefix
	}

	private void record(WAVRecorderPanel recorder) throws Exception
	{
		recorder.startRecording();
		Thread.sleep(50);
		recorder.handleStop();
	}

	@Test
	public void mixerHasAFaderPerInstrumentOutputAndRecordsItsBuses() throws Exception
	{
		JSynInsFromClassName mono = new JSynInsFromClassName(2, FilteredSawtoothBL.class.getName());
		JSynInsFromClassName stereo = new JSynInsFromClassName(2, AutopanningSawtooth.class.getName());
		JSynMixer mixer = new JSynMixer();
		assertEquals(1, mixer.addInstrument(mono));
		assertEquals(2, mixer.addInstrument(stereo, 0.25, 0.8));
		mixer.start();
		assertEquals(3, mixer.getNumFaders());
		assertArrayEquals(new int[] { 1, 2 }, mixer.getFaderIndexes(stereo));
		assertEquals(0.25, mixer.getPan(2), 0.0);
		mixer.panAmpChange(0, 1.0, 0.3);
		assertEquals(0.3, mixer.getAmp(0), 0.0);
		mixer.setFaderSolo(1, true);
		assertTrue(mixer.getFaderSolo(1));

		File file = new File(folder.getRoot(), "mix.wav");
		WAVRecorderPanel recorder = new WAVRecorderPanel();
		recorder.buildWAVRecorder(file.getPath(), 2);
		recorder.connect(mixer.getOutput(0), 0);
		recorder.connect(mixer.getOutput(1), 1);
		assertSame(mixer.getOutput(1), recorder.getInput().getSource(1));
		recorder.addWAVRecorderPanelListener(new RecorderPanelListener(mixer, recorder));
		record(recorder);
		AudioInputStream in = AudioSystem.getAudioInputStream(file);
		assertEquals(2, in.getFormat().getChannels());
		assertEquals(44100f, in.getFormat().getSampleRate(), 0f);
		assertTrue(in.getFrameLength() > 0);
		assertEquals((file.length() - 44) / 4, in.getFrameLength());

		mixer.removeInstrument(stereo);
		assertEquals(1, mixer.getNumFaders());
		assertNull(mixer.getFaderIndexes(stereo));
	}

	@Test
	public void recorderWritesTheValuesHeldOnItsInput() throws Exception
	{
		File file = new File(folder.getRoot(), "held.wav");
		WAVRecorderPanel recorder = new WAVRecorderPanel();
		recorder.buildWAVRecorder(file.getPath(), 2);
		recorder.getInput().set(0, 0, 0.5);
		recorder.getInput().set(1, 0, -0.25);
		record(recorder);
		recorder.handleStop(); // a second stop writes nothing more
		AudioInputStream in = AudioSystem.getAudioInputStream(file);
		AudioFormat f = in.getFormat();
		assertEquals(16, f.getSampleSizeInBits());
		assertFalse(f.isBigEndian());
		byte[] frame = new byte[4];
		assertEquals(4, in.read(frame));
		assertEquals(16384, (short) ((frame[0] & 0xFF) | (frame[1] << 8)), 1);
		assertEquals(-8192, (short) ((frame[2] & 0xFF) | (frame[3] << 8)), 1);
		DataInputStream raw = new DataInputStream(new FileInputStream(file));
		byte[] riff = new byte[8];
		raw.readFully(riff);
		raw.close();
		assertEquals(file.length() - 8, (riff[4] & 0xFF) | (riff[5] & 0xFF) << 8 | (riff[6] & 0xFF) << 16 | (riff[7] & 0xFF) << 24);
	}
}
