package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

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

		mixer.removeInstrument(stereo);
		assertEquals(1, mixer.getNumFaders());
		assertNull(mixer.getFaderIndexes(stereo));
	}
}
