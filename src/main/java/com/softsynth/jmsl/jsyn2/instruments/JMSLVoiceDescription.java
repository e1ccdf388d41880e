/*
 * Describes SmoothFilteredSawtoothBL with a single preset named "Default". It reports the simple
 * class name as the voice's name and the full class name for creating the voice.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import com.jsyn.util.VoiceDescription;
import com.softsynth.jmsl.jsyn2.unitvoices.SmoothFilteredSawtoothBL;

/**
 * Describes the JMSL unit voice SmoothFilteredSawtoothBL for an instrument library.
 * It has no presets of its own, so its one preset keeps the ports as they are.
 */
public class JMSLVoiceDescription extends VoiceDescription {

	private static final String[] PRESET_NAMES = { "Default" };
	private static final String[] TAGS = { "sawtooth", "filtered" };

	public JMSLVoiceDescription() {
		super(SmoothFilteredSawtoothBL.class.getSimpleName(), PRESET_NAMES);
	}

	@Override
	public String[] getTags(int presetIndex) {
		// Every preset index, valid or not, gets the same two tags.
		return TAGS;
	}

	@Override
	public String getVoiceClassName() {
		return SmoothFilteredSawtoothBL.class.getName();
	}
}
