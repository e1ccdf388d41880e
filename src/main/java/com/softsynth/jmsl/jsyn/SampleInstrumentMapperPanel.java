/*
 * Builds a one-column panel of key panels, one per pitch, that all share one running audio chain:
 * a sine oscillator on the left channel and a sample reader on the right, both feeding one
 * LineOut. addMapping() creates and lists the key panels. handleBuildInstrument() later reads
 * their sample names back and rebuilds the instrument, so a key's choice reaches the instrument
 * only at that point.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.jsyn.circuits.FixedRateSampleReader;
import com.softsynth.jmsl.view.PVPanelAdapter;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SineOscillator;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Panel of SampleInstrumentKeyMapPanels, one per pitch, that maps sample files to the pitches of a
 * SimpleSamplePlayingInstrument. A reference tone and a sample reader let the user listen to each key.
 */
public class SampleInstrumentMapperPanel extends PVPanelAdapter
{
	private SimpleSamplePlayingInstrument instrument;
	private SineOscillator oscillator;
	private FixedRateSampleReader sampleReader;
	private LineOut lineOut;
	private Vector keyMapPanels = new Vector();

	public SampleInstrumentMapperPanel(SimpleSamplePlayingInstrument instrument)
	{
		this.instrument = instrument;
		// Zero rows lets the grid grow by one row for each key added.
		setLayout(new GridLayout(0, 1));
		oscillator = new SineOscillator();
		// The reference tone starts silent and sounds only once something raises its amplitude.
		oscillator.amplitude.set(0.0);
		sampleReader = new FixedRateSampleReader();
		sampleReader.amplitude.set(0.8);
		lineOut = new LineOut();
		oscillator.output.connect(0, lineOut.input, 0);
		sampleReader.output.connect(0, lineOut.input, 1);
		oscillator.start();
		sampleReader.start();
		lineOut.start();
	}

	/** Adds a key for the pitch, with a sample file name relative to the instrument's directory (or null). */
	public SampleInstrumentKeyMapPanel addMapping(int pitch, String fileName) throws IOException
	{
		SampleInstrumentKeyMapPanel panel = new SampleInstrumentKeyMapPanel(this, instrument, oscillator,
				sampleReader, pitch);
		if (fileName != null)
		{
			// If setting the name throws, the panel is neither listed nor added to the layout.
			panel.setSampleName(fileName);
		}
		keyMapPanels.addElement(panel);
		add(panel.getComponent());
		return panel;
	}

	/** Rebuilds the instrument from the samples chosen for the keys. */
	void handleBuildInstrument()
	{
		// Clearing first drops every mapping, including samples given directly, so only keys that
		// have a sample name survive the rebuild.
		instrument.clear();
		for (Enumeration e = keyMapPanels.elements(); e.hasMoreElements();)
		{
			SampleInstrumentKeyMapPanel panel = (SampleInstrumentKeyMapPanel) e.nextElement();
			if (panel.getSampleName() != null)
			{
				instrument.addSamplePitch(panel.getSampleName(), panel.getIndex());
			}
		}
		instrument.buildFromAttributes();
	}
}
