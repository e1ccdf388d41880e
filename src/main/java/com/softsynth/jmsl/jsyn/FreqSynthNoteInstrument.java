/*
 * Plays frequency-addressed musical events on JSyn SynthNote voices, either on one fixed voice or
 * on voices stolen from a bussed voice allocator, with the polyphonic flag choosing the path. The
 * constructor builds a dimension name space from the shared defaults and then redefines dimension
 * 1. on() starts a voice and records it in a lookup keyed by the event's arguments; off() and
 * update() use that lookup to find the same voice again. play() chains on() with an off()
 * scheduled by the hold value and returns the time of the next event.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpaceAdapter;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.MusicDevice;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.UpdatableInstrument;
import com.softsynth.jmsl.jsyn.circuits.AutopanningSawtooth;
import com.softsynth.jmsl.util.PlayTimeDoubleArrayPair;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthNote;

import java.awt.Frame;

/** 
 * Instrument version of SynthNote musical voices.
 */
public class FreqSynthNoteInstrument extends InstrumentAdapter implements
		UpdatableInstrument {
	private String instrumentName;

	public static int insNum = 0;

	/**
	 * Returned to callers through the UpdatableInstrument interface; starts at dimension 1.
	 */
	private int updateDimension = 1;

	protected SynthNote synthNote;

	protected BussedVoiceAllocatorMultiOut allocator;

	/**
	 * Set true only by setAllocator and false by the single-voice constructor and setSynthNote;
	 * on, off and every getOutput and getNumOutputs call branch on it.
	 */
	boolean polyphonic;

	private int maxVoices;

	private int defaultMaxVoices = 12;

	private int spareCount = 0;

	/**
	 * Maps each sounding voice to its start time and argument array, so off() and update() can
	 * find the voice from args alone.
	 */
	protected AllocatedSynthVoiceLookup allocatedSynthNoteLookup = new AllocatedSynthVoiceLookup();

	public FreqSynthNoteInstrument() {
		String tag = FreqSynthNoteInstrument.getSharedTag();
		setName(strings[3] + (insNum++));
		setMusicDevice(JSynMusicDevice.instance());
		setMixerClassName(JSynMixer.class.getName());

		DimensionNameSpace dns = new DimensionNameSpaceAdapter();
		//
		// set up defaults.
		DimensionNameSpace defaults = DefaultDimensionNameSpace.instance();
		try {
			// Copies the name, default and limits of each dimension in the shared defaults; when
			// the shared tag is non-null, dimension 0 is copied even if the defaults report no
			// dimensions.
			for (int dim = 0; ((tag != null) && (dim == 0)) || (dim < defaults.dimension());

			dim++) {
				dns.setDimensionName(dim, defaults.getDimensionName(dim));

				dns.setDefault(dim, defaults.getDefault(dim));
				dns.setLimits(dim, defaults.getLowLimit(dim), defaults.getHighLimit(dim));
			}

		} catch (SynthException e) {
			throw e;
		}

		// dimension 1 holds the frequency in Hz
		dns.setDimensionName(1, strings[1]);
		// Dimension 1 defaults to 440 and is clamped to 20 to 22050.
		dns.setDefault(1, 440.0);
		dns.setLimits(1, 20.0, 22050.0);
		setDimensionNameSpace(dns);
	}

	public FreqSynthNoteInstrument(SynthNote voice) throws SynthException {
		this();
		synthNote = voice;
		polyphonic = false;
	}

	// Polyphonic version using a voice allocator.
	public FreqSynthNoteInstrument(BussedVoiceAllocatorMultiOut vl)
			throws SynthException {
		this();
		setAllocator(vl);
	}

	public void setAllocator(BussedVoiceAllocatorMultiOut vl) {
		allocator = vl;
		polyphonic = true;
	}

	public BussedVoiceAllocatorMultiOut getAllocator() {
		return allocator;
	}

	@Override
	public void setUpdateDimension(int updateDimension) {
		this.updateDimension = updateDimension;
	}

	@Override
	public int getUpdateDimension() {
		return (updateDimension);
	}

	public boolean getPolyphonic() {
		return (polyphonic);
	}

	public void setMaxVoices(int maxVoices) {
		this.maxVoices = maxVoices;
	}

	public int getMaxVoices() {
		return (maxVoices);
	}

	public void setSynthNote(SynthNote voice) {
		synthNote = voice;
		polyphonic = false;
	}

	@Override
	public void setName(String name) {
		instrumentName = name;
	}

	@Override
	public String getName() {
		return (instrumentName);
	}

	@Override
	public double open(double time) throws InterruptedException {
		return time;
	}

	@Override
	public double close(double time) throws InterruptedException {
		return time;
	}

	@Override
	public Object getOutput() {
		// The polyphonic case returns the allocator's mixed output; the mono case returns the
		// single voice's output port.
		try {
			if (polyphonic) // polyphonic
			return allocator.getOutput();
			else
				return synthNote.output;
		} catch (SynthException e) {
			throw e;
		}
	}

	@Override
	public Object getOutput(int voiceNumber) {
		try {

			// In mono mode voiceNumber is ignored and the one voice's output is returned.
			if (polyphonic) // polyphonic
			return allocator.getOutput(voiceNumber);
			else
				return synthNote.output;
		} catch (SynthException e) {
			throw e;

		}
	}

	@Override
	public int getNumOutputs() {
		try {
			if (polyphonic) {
				return allocator.getNumOutputs();
			}
			else
				return (synthNote.output.getNumParts());
		} catch (SynthException e) {
			throw e;
		}
	}

	@Override
	public Object on(double time, double duration, double args[]) {

		try {
			// A frequency (args[1]) or amplitude (args[2]) of zero makes the event silent, so no
			// voice is taken or recorded.
			if ((args[2] != 0) & (args[1] != 0)) {
				// The JMSL clock time is converted to the synth's native tick time and truncated
				// to int for the scheduled JSyn calls.
				int nativeTime = (int) JMSL.clock.timeToNative(time);
				if (polyphonic) {
					// The stolen voice is stored in the field, so play() can later send the
					// matching off to the same voice.
					synthNote = (SynthNote) allocator.steal(nativeTime);
					if ((synthNote == null))
						throw new SynthException(strings[0]);

				}

				synthNote.noteOn(nativeTime, args[1], args[2]);
				// The lookup entry keeps the start time and args so that later off and update
				// calls with matching args reach this voice.
				allocatedSynthNoteLookup.put(synthNote,
						new PlayTimeDoubleArrayPair(time, args));
			}
		} catch (SynthException e) {
			throw e;
		}
		return synthNote;
	}

	@Override
	public Object off(double time, double duration, double args[]) {
		// A null result leaves off(time, note) doing nothing and returns null.
		SynthNote note = (SynthNote) allocatedSynthNoteLookup
				.retrieveSynthNoteForUpdate(this, args);
		off(time, note);
		return note;
	}

	public void off(double time, SynthNote synthNote) {
		int nativeTime = (int) JMSL.clock.timeToNative(time);
		try {
			if (synthNote != null) {
				synthNote.noteOff(nativeTime);
				// In polyphonic mode the voice goes back to the allocator at the same native time
				// it is released.
				if (polyphonic)
					allocator.free(nativeTime, synthNote);

			}
		} catch (SynthException e) {
			throw e;
		}
	}

	@Override
	public double play(double time, double duration, double args[]) {
		// args[0] scales to the gap before the next event, and args[3] scales to how long the note
		// sounds. Example: time 10, duration 1, args {0.5, 440, 0.5, 4} gives noteOn at 10,
		// noteOff at 14, and a return value of 10.5.
		double holdTime = args[0];
		on(time, duration, args);
		double offTime = time + args[3] * duration;
		// The same silence test as in on() is repeated here, so no off is scheduled for events
		// that started nothing.
		if ((args[2] != 0) & (args[1] != 0))
			off(offTime, synthNote);
		return (time + holdTime * duration);
	}

	@Override
	public double update(double time, double duration, double[] args) {
		// This local variable hides the field, so updating a held note does not change which voice
		// play() would release.
		SynthNote synthNote = (SynthNote) allocatedSynthNoteLookup
				.retrieveSynthNoteForUpdate(this, args);
		if (synthNote != null) {
			int nativeTime = (int) JMSL.clock.timeToNative(time);
			// Both amplitude and frequency are reset at the same native time.
			synthNote.amplitude.set(nativeTime, args[2]);
			double frequency = args[1];

			synthNote.frequency.set(nativeTime, frequency);
		}
		return time + args[0] * duration;
	}

	public static void main(String[] args) {
		Frame frame = new Frame(strings[2]);
		frame.addWindowListener(new EngineShutdownAdapter());
		frame.setSize(300, 200);
		frame.setVisible(true);
		MusicDevice msyn = JSynMusicDevice.instance();
		msyn.edit(frame);
		msyn.open();
		// The clock runs half a second ahead so that scheduled events reach the synth before they
		// are due.
		JMSL.clock.setAdvance(.5);

		String className = AutopanningSawtooth.class.getName();
		// Builds a 16-voice allocator from the circuit class name.
		BVAClassName vl = new BVAClassName(16, className);
		FreqSynthNoteInstrument fsni = new FreqSynthNoteInstrument(vl);
		JMSLMixerContainer mixer = new JMSLMixerContainer();
		mixer.start();
		mixer.addInstrument(fsni);
		frame.add(mixer.getPanAmpControlPanel());
		frame.pack();

		MusicShape shape = new MusicShape(fsni.getDimensionNameSpace());

		double baseFrequency = 440;

		// Every event with a duration of 0 starts together with the next one, so the events sound
		// in pairs. Each pair rings for a hold of 4 while the shape advances after 0.5 or 5.
		shape.add(0, baseFrequency * 2.1, .5, 4);
		shape.add(.5, baseFrequency, .5, 4);
		shape.add(0, baseFrequency * 2.1 * 5 / 3 * 2, .5, 4);
		shape.add(.5, baseFrequency * 5 / 3, .4, 4);
		shape.add(0, baseFrequency * 2.1 * 3 / 5, .3, 4);
		shape.add(.5, baseFrequency * 3 / 5, .3, 4);
		shape.add(0, baseFrequency * 2.1 * 5 / 4, .25, 4);
		shape.add(5, baseFrequency * 5 / 4, .25, 4);

		shape.print();

		shape.setInstrument(fsni);
		shape.setRepeats(30);
		shape.launch(JMSL.now() + .5);

	}

	static final private String[] strings;
	static {
		// Class loading resets the shared tag to null; the constructors read it later.
		setSharedTag(null);
		// decode the strings from two blocks of length-prefixed, XOR-masked segments
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		char segmentLength = 'Y';
		int mask = 72;
		boolean secondBlock = false;
		int pos = -1;
		while (packed.length() > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 62;
					break;
				case 4:
					key = 74;
					break;
				case 5:
					key = 30;
					break;
				default:
					key = 89;
					break;
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packed.length()) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			packed = "";
			segmentLength = '\u0018';
			mask = 126;
			pos = -1;
		}
		strings = decoded;
	}

	private static String sharedTag;

	public static void setSharedTag(String tag) {
		FreqSynthNoteInstrument.sharedTag = tag;
	}

	public static String getSharedTag() {
		return (FreqSynthNoteInstrument.sharedTag);
	}

}
