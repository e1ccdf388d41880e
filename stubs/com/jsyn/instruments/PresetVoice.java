/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.instruments;

import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.jsyn.util.VoiceDescription;
import com.softsynth.shared.time.TimeStamp;

/**
 * Base of the library voices: frequency and amplitude ports, timbre ports that the presets set,
 * and an amplitude envelope that notes queue on the envelope player.
 */
abstract class PresetVoice extends Circuit implements UnitVoice
{
	public UnitInputPort frequency;
	public UnitInputPort amplitude;
	public UnitOutputPort output;
	/** Plays the amplitude envelope: noteOn queues its attack, noteOff its release. */
	private final VariableRateMonoReader envelopePlayer;
	private final SegmentedEnvelope envelope;
	private final UnitInputPort[] presetPorts;
	private final double[][] presets;

	/**
	 * @param ranges {minimum, default, maximum} of each timbre port
	 * @param presets values of the timbre ports, one row a preset
	 * @param envelopePairs (duration, level) pairs of the amplitude envelope
	 * @param sustainFrame frame held while the note is on, or -1 for a percussive envelope
	 */
	PresetVoice(String[] portNames, double[][] ranges, double[][] presets, double[] envelopePairs,
			int sustainFrame)
	{
		addPort(frequency = new UnitInputPort("Frequency"));
		frequency.setup(20.0, 440.0, 8000.0);
		addPort(amplitude = new UnitInputPort("Amplitude"));
		amplitude.setup(0.0, 0.5, 1.0);
		add(envelopePlayer = new VariableRateMonoReader());
		// The voice's output is the envelope reader's own output, with nothing before it, unlike
		// JSyn's library voices, whose output carries their tone.
		addPort(output = envelopePlayer.output);
		presetPorts = new UnitInputPort[portNames.length];
		for (int i = 0; i < portNames.length; i++)
		{
			addPort(presetPorts[i] = new UnitInputPort(portNames[i]));
			presetPorts[i].setup(ranges[i][0], ranges[i][1], ranges[i][2]);
		}
		this.presets = presets;
		envelope = new SegmentedEnvelope(envelopePairs);
		envelope.setSustainBegin(sustainFrame);
		envelope.setSustainEnd(sustainFrame);
	}

	@Override
	public UnitOutputPort getOutput()
	{
		return output;
	}

	@Override
	public void noteOn(double frequency, double amplitude, TimeStamp timeStamp)
	{
		this.frequency.set(frequency, timeStamp);
		this.amplitude.set(amplitude, timeStamp);
		envelopePlayer.amplitude.set(amplitude, timeStamp);
		envelopePlayer.dataQueue.queueOn(envelope, timeStamp);
	}

	@Override
	public void noteOff(TimeStamp timeStamp)
	{
		envelopePlayer.dataQueue.queueOff(envelope, false, timeStamp);
	}

	@Override
	public void usePreset(int presetIndex)
	{
		double[] values = presets[presetIndex];
		for (int i = 0; i < presetPorts.length; i++)
		{
			presetPorts[i].set(values[i]);
		}
	}

	/** Description of a library voice from tables. */
	static class Description extends VoiceDescription
	{
		private final String voiceClassName;
		private final String[][] tags;

		Description(String name, Class<?> voiceClass, String[] presetNames, String[][] tags)
		{
			super(name, presetNames);
			this.voiceClassName = voiceClass.getName();
			this.tags = tags;
		}

		@Override
		public String[] getTags(int presetIndex)
		{
			return tags[presetIndex];
		}

		@Override
		public String getVoiceClassName()
		{
			return voiceClassName;
		}
	}
}
