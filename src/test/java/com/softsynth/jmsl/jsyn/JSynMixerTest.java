/*
 * Checks JSynMixer with the engine opened and the Swing view factory set before each test. Each
 * instrument output gets a fader, a removed instrument's faders go away, and mute and solo set the
 * target of each fader's left gain lag. lagTarget reads that target by reflection through the
 * private faderUnits Vector and FaderUnit's leftLag. The last test wires a WAVRecorderPanel's
 * file, writer and stream by hand and checks that stopping disables the start button.
 */
package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;
import com.softsynth.jsyn.util.StreamRecorder;
import com.softsynth.jsyn.util.WAVFileWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** JSynMixer faders: one per instrument output, pan/amp and solo kept, removed with the instrument. */
public class JSynMixerTest
{
	@Before
	public void setUp() throws Exception
	{
		JSynTestSupport.openEngine();
		JMSL.setViewFactory(new ViewFactorySwing());
	}

	@Test
	public void mixerHasAFaderPerInstrumentOutput() throws Exception
	{
		FreqSynthNoteInstrument mono = new FreqSynthNoteInstrument(new BVAClassName(2, FilteredSawtoothBL.class.getName()));
		FreqSynthNoteInstrument stereo = new FreqSynthNoteInstrument(new BVAClassName(2, AutopanningSawtooth.class.getName()));
		JSynMixer mixer = new JSynMixer();
		// The returned value matches the instrument's outputs here: 1 for the mono voice and 2 for
		// the stereo one. Faders are numbered in add order, mono 0 and stereo 1 and 2.
		assertEquals(1, mixer.addInstrument(mono));
		assertEquals(2, mixer.addInstrument(stereo, 0.25, 0.8));
		mixer.start();
		assertEquals(3, mixer.getNumFaders());
		assertArrayEquals(new int[] { 1, 2 }, mixer.getFaderIndexes(stereo));
		assertEquals(0.25, mixer.getPan(2), 0.0);
		// Fader 0 is given pan 1.0 and amp 0.3, and the amp reads back as set.
		mixer.panAmpChange(0, 1.0, 0.3);
		assertEquals(0.3, mixer.getAmp(0), 0.0);
		mixer.setFaderSolo(1, true);
		assertTrue(mixer.getFaderSolo(1));

		// Only the mono instrument's fader remains. An instrument the mixer does not hold gives
		// null indexes.
		mixer.removeInstrument(stereo);
		assertEquals(1, mixer.getNumFaders());
		assertNull(mixer.getFaderIndexes(stereo));
	}

	/** The value the fader's left gain lag heads for: 1 heard, 0 muted. */
	private static double lagTarget(JSynMixer mixer, int index) throws Exception
	{
		Field units = JSynMixer.class.getDeclaredField("faderUnits");
		units.setAccessible(true);
		Field lag = FaderUnit.class.getDeclaredField("leftLag");
		lag.setAccessible(true);
		// input.get() reads the value last set on the lag's input port, the level the gain moves
		// toward.
		return ((ExponentialLag) lag.get(((Vector) units.get(mixer)).elementAt(index))).input.get();
	}

	@Test
	public void muteAndSoloSilenceTheRightFaders() throws Exception
	{
		JSynMixer mixer = new JSynMixer();
		mixer.addInstrument(new FreqSynthNoteInstrument(new BVAClassName(2, FilteredSawtoothBL.class.getName())));
		mixer.addInstrument(new FreqSynthNoteInstrument(new BVAClassName(2, FilteredSawtoothBL.class.getName())));
		mixer.setFaderSolo(0, true);
		mixer.setFaderMute(1, true);
		mixer.setFaderMute(1, false);
		assertEquals(0.0, lagTarget(mixer, 1), 0.0); // fader 0 is still solo
		// With the shared tag set, muting fader 0 drops its target to 0. After unmuting it and
		// soloing fader 1 as well, both soloed faders are heard at 1.0.
		FreqSynthNoteInstrument.setSharedTag("tag");
		try
		{
			mixer.setFaderMute(0, true);
			assertEquals(0.0, lagTarget(mixer, 0), 0.0);
			mixer.setFaderMute(0, false);
			mixer.setFaderSolo(1, true);
			assertEquals(1.0, lagTarget(mixer, 0), 0.0);
			assertEquals(1.0, lagTarget(mixer, 1), 0.0);
			// Removing an instrument that was never added leaves both faders in place.
			mixer.removeInstrument(new FreqSynthNoteInstrument(new BVAClassName(2, FilteredSawtoothBL.class.getName())));
			assertEquals(2, mixer.getNumFaders());
		} finally
		{
			FreqSynthNoteInstrument.setSharedTag(null);
		}
	}

	@Test
	public void recorderPanelRecordsOnceIntoItsFile() throws Exception
	{
		File file = File.createTempFile("take", ".wav");
		file.deleteOnExit();
		WAVRecorderPanel panel = new WAVRecorderPanel(); // what buildWAVRecorder() opens, its file mode being a hidden string
		// Each field wraps the one set before it: file, WAV writer, buffered stream, then
		// recorder. They are assigned in that order so the recorder writes into this temporary
		// file.
		panel.file = new RandomAccessFile(file, "rw");
		panel.writer = new WAVFileWriter(panel.file);
		panel.output = new BufferedOutputStream(panel.writer);
		panel.recorder = new StreamRecorder(panel.output, 8192, 4, 2);
		panel.startRecording();
		panel.handleStop();
		assertFalse(panel.startButton.getComponent().isEnabled()); // its file is closed: no second take into it
	}
}
