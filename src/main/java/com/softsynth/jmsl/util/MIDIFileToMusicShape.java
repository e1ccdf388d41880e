/*
 * Converts a Standard MIDI File into a ParallelCollection of MusicShapes by acting as a listener:
 * MIDIFileInputStream parses the file and calls back handleHeader, handleBeginTrack, handleEvent,
 * handleMetaEvent and handleEndTrack. A note-on is held in a pending table indexed by note number
 * until its note-off, and the pair then becomes a row of (start, pitch, velocity, duration). For
 * format 1 each track becomes one shape; for format 0 events are split by MIDI channel into
 * per-channel shapes, which are committed at track end. Committed times and durations are divided
 * by the header division, and time-signature and tempo events are collected, with the signatures
 * expanded into a per-measure list after parsing. differentiate, normalizeAmplitudes and
 * startAtZero can then post-process the collection.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.jmsl.view.MusicShapeEditor;
import com.softsynth.jmsl.view.WindowCloser;
import com.softsynth.midifile.MIDIFileInputStream;
import com.softsynth.midifile.MIDIFileListener;
import com.softsynth.midifile.MIDIStandard;

import java.awt.Color;
import java.awt.Frame;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MIDIFileToMusicShape implements MIDIFileListener {
	private boolean debug = false;

	/**
	 * Header division. commitShape divides columns 0 and 3 by it, so with 480 a note at tick 960
	 * lasting 240 ticks becomes time 2.0 with duration 0.5.
	 */
	double division;

	/**
	 * Header format. Zero switches to per-channel splitting, and convertMIDIFile rejects any value
	 * other than 0 or 1 once parsing is done.
	 */
	int format;

	ParallelCollection collection = new ParallelCollection();

	/**
	 * Shape that receives notes. For format 1 it is replaced at each track start; for format 0
	 * handleEvent points it at the event's channel shape.
	 */
	MusicShape currentShape;

	/**
	 * Start of each unfinished note, indexed by note number. For format 0 it is replaced by the
	 * holder from the event's channel state, so the same pitch on two channels is tracked
	 * separately.
	 */
	NoteStart[] pendingNotes = new NoteStart[128];

	/**
	 * MeasureSpecs in the order they are received, expanded later by buildTimeSignatures.
	 */
	Vector timeSignatureEvents = new Vector();

	Vector timeSignatures; // Build this at the end.

	/**
	 * ChannelState per channel, keyed by an Integer from 0 to 15; used only for format 0.
	 */
	Hashtable channelStates = new Hashtable();

	/**
	 * One MidiTempoHolder per tempo event, with its time still in ticks.
	 */
	Vector tempos = new Vector();

	/**
	 * Strings used for console output, the frame and editor titles, the default file name and the
	 * format error, looked up by index.
	 */
	private static final String[] lookupStrings;

	// Decodes the message table: two encoded blocks of length-prefixed segments.
	static {
		String[] table = new String[33];
		int count = 0;
		String data = "";
		int length = data.length();
		int segmentLength = 37;
		int pos = -1;
		int mask = 63;
		boolean secondPart = false;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 71;
					break;
				case 4:
					key = 1;
					break;
				case 5:
					key = 101;
					break;
				default:
					key = 40;
					break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < length) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			data = "";
			length = data.length();
			segmentLength = 17;
			pos = -1;
			mask = 4;
		}
		lookupStrings = table;
	}

	public MIDIFileToMusicShape() {
	}

	public ParallelCollection getParallelCollection() {
		return collection;
	}

	public Vector getTimeSignatures() {
		return timeSignatures;
	}

	public void setDebug(boolean state) {
		debug = state;
	}

	public void handleHeader(int format, int numTracks, short division) {
		if (debug) {
			System.out.println(lookupStrings[31] + format
					+ lookupStrings[4] + numTracks + lookupStrings[5]
					+ division);
		}
		this.division = division;
		this.format = format;
	}

	public void handleBeginTrack(int index) {
		if (debug) {
			System.out.println(lookupStrings[12] + index + lookupStrings[19]);
		}
		// A format 0 file gets no track shape here; its shapes come from the channel states.
		if (format != 0) currentShape = new MusicShape(4);
	}

	public void handleEndTrack(int index) {
		System.out.println(lookupStrings[30] + index + lookupStrings[7]);
		
		// Format 0 holds all channels in one track, so each channel's shape is committed in turn
		// through the shared currentShape.
		if (format == 0)    // Build lots of shapes!
		{
			for (Enumeration e = channelStates.keys(); e.hasMoreElements();) {
				Object chan = e.nextElement();
				ChannelState state = (ChannelState) channelStates
						.get(chan);
				currentShape = state.getMusicShape();
				commitShape();
			}
		}
		else commitShape();
	}

	
    void commitShape()
    {
        // Empty shapes are skipped, so the collection can hold fewer shapes than there are tracks.
        // Sorting puts rows in time order before scaling, and pitch and velocity in columns 1 and
        // 2 stay unscaled.
        if(currentShape.size() == 0) return;
        currentShape.sort();
        currentShape.scale(1.0/division, 0, currentShape.size() - 1, 0);
        currentShape.scale(1.0/division, 0, currentShape.size() - 1, 3);
        collection.add(currentShape);
	}

	public void handleSysExF0(int numBytes, byte[] bytes) {
		if (debug)
			System.out.println(lookupStrings[14] + numBytes);
	}

	public void handleSysExF7(int numBytes, byte[] bytes) {
		if (debug)
			System.out.println(lookupStrings[20] + numBytes);
	}

	/**
	 * Each byte becomes one char in the shape name.
	 */
	private void setTrackName(byte[] bytes) {
		if ((bytes == null) || (bytes.length <= 0) || (currentShape == null))
			return;
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			buff.append((char) bytes[i]);
		}
		currentShape.setName(buff.toString());
	}

	public void handleMetaEvent(int time, int type, byte[] bytes) {
		if (debug)
			System.out.println(lookupStrings[15] + time + lookupStrings[10] + type);
		if (type == MIDIStandard.META_SEQUENCE_NAME)
			setTrackName(bytes);
		// The end-of-track row has zero pitch, velocity and duration, which keeps the track length
		// in the shape of whichever shape is current.
		if (type == MIDIStandard.META_END_OF_TRACK)
			addEndMarker(time);
		if ((type == MIDIStandard.META_TIME_SIGNATURE) && (bytes != null) && (bytes.length >= 2)) {
			// For bytes {6, 3}: top is 6 and bot is 2 to the power 3, which is 8, giving 6/8.
			int top = Math.abs(bytes[0]);
			int bot = Math.abs((int) Math.pow(2.0, bytes[1]));
			if (debug)
				System.out.println(lookupStrings[0] + bytes[0]
						+ lookupStrings[13] + bytes[1] + lookupStrings[17] + top + lookupStrings[32]
						+ bot);
			TimeSignature sig = new TimeSignature(top, bot);
			timeSignatureEvents.addElement(new MeasureSpec(sig, time));
			if (debug)
				System.out.println(lookupStrings[8] + time
						+ lookupStrings[28] + sig.toString());
		}
		if ((type == MIDIStandard.META_SET_TEMPO) && (bytes != null) && (bytes.length >= 3)) {
			if (debug) {
				System.out.print(lookupStrings[9] + time + lookupStrings[26]);
				printText(bytes);
			}
			// Three bytes, most significant first, give microseconds per beat: 500000 gives 0.5
			// seconds, or 120 bpm. bpm is only printed; the holder keeps the raw value and the
			// division.
			int microsPerBeat = ((bytes[0] & 0xff) << 16)
					| ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff);
			double secondsPerBeat = microsPerBeat / 1000000.0;
			double bpmF = 60 / secondsPerBeat;
			int bpm = (int) bpmF;
			if (debug)
				System.out.println(lookupStrings[23] + microsPerBeat
						+ lookupStrings[1] + bpm + lookupStrings[24]);
			tempos.addElement(new MidiTempoHolder(time, microsPerBeat,
					division));
		}
	}

	private void addEndMarker(int time) {
		if (debug) {
			System.out.println(lookupStrings[11]);
			currentShape.print();
		}
		currentShape.add(time, 0.0, 0.0, 0.0);
	}

	void printText(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			System.out.print(((char) bytes[i]) + " ");
		}
		return;
	}

	public void handleEvent(int time, int status, int data1, int data2) {
		int command = status & 0xF0;
		int channel = status & 0x0F;
		ChannelState state;
		// In format 0 each event switches both currentShape and pendingNotes to its channel's
		// state, creating that state on first use.
		if(format == 0) {
			if (!channelStates.containsKey(new Integer(channel))) {
				state = new ChannelState();
				channelStates.put(new Integer(channel), state);
			}
			else
			   state = (ChannelState) channelStates.get(new Integer(channel));
			currentShape = state.getMusicShape();
			pendingNotes = state.getMidiNoteHolder();
		}

		// Any command other than note-on or note-off is ignored.
		switch (command) {
		case MIDIStandard.NOTE_ON:
			noteOn(time, data1, data2);
			break;
		case MIDIStandard.NOTE_OFF:
			noteOff(time, data1);
			break;
		}
	}

	void noteOn(int time, int note, int velocity) {
		if ((note < 0) || (note >= pendingNotes.length))
			return;
		// A note-on with velocity 0 is handled as a note-off.
		if (velocity == 0) {
			noteOff(time, note);
			return;
		}
		// A second note-on of the same pitch before its note-off overwrites the first start, so
		// the earlier note is never added.
		pendingNotes[note] = new NoteStart(time, velocity);
	}

	void noteOff(int time, int note) {
		if ((note < 0) || (note >= pendingNotes.length))
			return;
		NoteStart ns = pendingNotes[note];
		if (ns != null) {
			int tNote = ns.getStartTime();
			// Duration is in ticks: a note on at 100 and off at 580 gives the row (100, note,
			// velocity, 480).
			int dur = time - tNote;
			int velocity = ns.getVelocity();
			currentShape.add(tNote, note, velocity, dur);
			// Clearing the slot means a repeated note-off adds nothing.
			pendingNotes[note] = null;
		}
	}

	public void convertMIDIFile(String filePath) throws IOException {
		convertMIDIFile(new FileInputStream(filePath));
	}

	public void convertMIDIFile(InputStream in) throws IOException {
		MIDIFileInputStream midiIn;
		midiIn = new MIDIFileInputStream(in);
		midiIn.addMIDIFileListener(this);
		System.out.println(lookupStrings[27]);
		try {
			midiIn.parse();
			System.out.println(lookupStrings[25]);
		} finally {
			// The stream is closed even if parse throws, and the format check below only runs
			// after the shapes have been built.
			midiIn.close();
		}
		if ((format != 0) && (format != 1))
			throw new IOException(lookupStrings[16]);
		if (debug) {
			for (Enumeration e = timeSignatureEvents.elements(); e
					.hasMoreElements();) {
				MeasureSpec spec = (MeasureSpec) e.nextElement();
				System.out.println(spec.toString());
			}
		}
		// This has to come after parsing because the measure lengths need the division.
		buildTimeSignatures();
	}

	// Compute first difference. This converts
	// timestamps into durations.
	public void differentiate() {
		if(collection == null) return;
		for (int i = 0; i < collection.size(); i++) {
			MusicShape shape = (MusicShape) collection.get(i);
			if (shape.size() > 0) {
				// end is the last row's start time plus its duration.
				double end = shape.get(shape.size()-1, 0);
				end += shape.get(shape.size()-1, 3);
				// A zero row is inserted when the first event is after time 0, so the leading
				// silence becomes the first row.
				if(shape.get(0,  0) > 0.0) {
					double n[] = new double[shape.dimension()];
					n[0] = 0.0;
					n[1] = 0.0;
					n[2] = 0.0;
					n[3] = 0.0;
					shape.insert(n,0);
				}
				shape.differentiate(end, 0);
			}
		}
	}

	/** Normalize amplitudes from min-max range of 0-127 to 0-1. */
	public void normalizeAmplitudes() {
		if (collection == null)
			return;
		for (int i = 0; i < collection.size(); i++) {
			MusicShape shape = (MusicShape) collection.get(i);
			if (shape.size() > 0) {
				// Only column 2 (velocity) is scaled: 127 becomes 1.0 and 64 becomes about 0.504.
				shape.scale(1.0 / 127.0, 0, shape.size() - 1, 2);
			}
		}
	}

	/**
	 * Make sure shape starts at zero. Find first event in all shapes and shift
	 * all the times in the voice if the first event is not at zero.
	 */
	public void startAtZero() {
		if (collection == null)
			return;
		double minTime = Double.MAX_VALUE;
		for (int i = 0; i < collection.size(); i++) {
			MusicShape shape = (MusicShape) collection.get(i);
			if (shape.size() > 0) {
				// Row 0 is taken as the earliest time, which holds because commitShape sorted each
				// shape.
				minTime = Math.min(minTime, shape.get(0, 0));
			}
		}
		// MAX_VALUE remaining means every shape was empty.
		if ((minTime == 0.0) || (minTime == Double.MAX_VALUE))
			return; // shifting not required
			// shift all shapes by minTime.
		for (int i = 0; i < collection.size(); i++) {
			MusicShape shape = (MusicShape) collection.get(i);
			// All shapes move by the same amount so they stay aligned: with minTime 2.0, times 2.0
			// and 3.5 become 0.0 and 1.5.
			shape.transpose(-minTime, 0, shape.size() - 1, 0);
		}
	}

	/**
	 * Builds one TimeSignature per measure. Before each event, measures of the current signature
	 * are added until the event's tick is reached; the event's signature is then added as one
	 * measure and becomes the current one. If getTotalTime gave 4.0 with division 480, each step
	 * would be 1920 ticks, so an event at tick 3840 would be preceded by two copies of the
	 * signature in effect.
	 */
	void buildTimeSignatures() {
		int startTime = 0; // Dependent of Previous.
		int nextTime;
		timeSignatures = new Vector();
		if (timeSignatureEvents.size() == 0) {
			timeSignatures.addElement(new TimeSignature(4, 4)); // Default to 4/4.
			return;
		}
		
		TimeSignature compSig = new TimeSignature(4, 4);  // signature currently in effect
		for (int i = 0; i < timeSignatureEvents.size(); i++) {
			MeasureSpec spec = (MeasureSpec) timeSignatureEvents.elementAt(i);
			nextTime = spec.getCount();
			TimeSignature sig = spec.getSignature();
			
			while (startTime < nextTime) {
				int step = (int) ((compSig.getTotalTime() * division));
				// A step of zero or less would never advance startTime, so the filling stops
				// instead.
				if (step <= 0)
					break;
				timeSignatures.addElement(new TimeSignature(compSig));
				startTime += step;
			}
			timeSignatures.addElement(new TimeSignature(sig));
			compSig = new TimeSignature(sig);
			startTime += (int) ((sig.getTotalTime() * division));
		}
		if(debug) {
			System.out.println(lookupStrings[22]);
			int count = 1;
			for (Enumeration e = timeSignatures.elements(); e
					.hasMoreElements();) {
				TimeSignature s = (TimeSignature) e.nextElement();
				System.out.println(count++ + lookupStrings[26] + s.toString());
			}
		}
	}

	public Vector getTempi() {
		return tempos;
	}

	/**
	 * Demo: opens a frame, converts the file named by the only argument or a default,
	 * differentiates it, then shows each shape in an editor and prints it with the sum of its
	 * column 0.
	 */
	public static void main(String[] args) {
		try {
			Frame frame = new Frame(lookupStrings[18]);
			frame.addWindowListener(new WindowCloser());
			frame.setSize(200, 200);
			frame.setVisible(true);

			MIDIFileToMusicShape test = new MIDIFileToMusicShape();
			test.setDebug(true);

			String fileName = lookupStrings[3];
			if (args.length == 1)
				fileName = args[0];
			test.convertMIDIFile(fileName);
			test.differentiate();
			ParallelCollection collection = test
					.getParallelCollection();
			System.out.println(collection + lookupStrings[21]	+ collection.size());
			MusicShapeEditor editor = new MusicShapeEditor(
					lookupStrings[2], 600, 100, Color.cyan);
			for (Enumeration e = collection.elements(); e
					.hasMoreElements();) {
				MusicShape shape = (MusicShape) e.nextElement();
				editor.addMusicShape(shape);
				shape.print();
				System.out.println(lookupStrings[6] + shape.getSum(0));
			}
			frame.add(editor.getComponent());
			frame.pack();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(lookupStrings[29] + e);
		}
	}

}
