/*
 * Builds a four-voice instrument for one preset at construction. startPlaying() wires its outputs
 * to a new LineOut and starts a daemon thread that loops the arpeggio. stopPlaying() ends the
 * thread and removes the LineOut and the voices from the device. Both methods return at once if
 * the player is already in the requested state.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn2.JSynMusicDevice;
import com.softsynth.jmsl.jsyn2.JSynSimpleUnitVoiceInstrument;

/**
 * Previews a preset of a UnitVoice class: plays a rising arpeggio on it, over and over,
 * until stopPlaying() is called.
 */
class PresetPlayer implements Runnable {

	private static final double[] PITCHES = { 60, 64, 67, 72 };
	private static final double NOTE_DURATION = 0.25;

	private final JSynSimpleUnitVoiceInstrument instrument;
	private LineOut lineOut;
	private Thread thread;
	/**
	 * Volatile because run() reads it on its own thread while stopPlaying() clears it.
	 */
	private volatile boolean playing = false;

	PresetPlayer(String voiceClassName, int presetIndex) {
		instrument = new JSynSimpleUnitVoiceInstrument();
		instrument.setUnitVoiceClassName(voiceClassName);
		instrument.setPolyphony(4);
		instrument.setPreset(presetIndex);
		instrument.buildFromAttributes();
	}

	public synchronized void startPlaying() {
		if (playing) {
			return;
		}
		lineOut = new LineOut();
		JSynMusicDevice.instance().add(lineOut);
		// Outputs alternate between the left and right inputs: 0 left, 1 right, 2 left.
		for (int i = 0; i < instrument.getNumOutputs(); i++) {
			((UnitOutputPort) instrument.getOutput(i)).connect(0, lineOut.input, i % 2);
		}
		lineOut.start();
		playing = true;
		thread = new Thread(this, "PresetPlayer");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		double time = JMSL.now();
		try {
			while (playing) {
				for (int i = 0; i < PITCHES.length && playing; i++) {
					// Each note lasts 0.25 s and sounds for 0.2 s at amplitude 0.5, so notes at t,
					// t+0.25 and t+0.5 leave a 0.05 s gap between them.
					double[] data = { NOTE_DURATION, PITCHES[i], 0.5, NOTE_DURATION * 0.8 };
					time = instrument.play(time, 1.0, data);
					// Waking one advance ahead of the next note's time lets that note be scheduled
					// before it is due.
					JMSL.clock.sleepUntil(time - JMSL.clock.getAdvance());
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	public synchronized void stopPlaying() {
		if (!playing) {
			return;
		}
		playing = false;
		// The interrupt wakes the thread from sleepUntil() at once rather than after the next
		// note.
		thread.interrupt();
		try {
			thread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		lineOut.stop();
		lineOut.input.disconnectAll();
		JSynMusicDevice.instance().remove(lineOut);
		UnitVoice[] voices = instrument.getUnitVoiceArray().getUnitVoices();
		for (int i = 0; i < voices.length; i++) {
			JSynMusicDevice.instance().remove(voices[i].getUnitGenerator());
		}
	}
}
