/*
 * Plays each note by stealing a voice from a BussedVoiceAllocator, converting time and duration to
 * the clock's native units and pitch to frequency through a Tuning. The constructor sets a
 * numbered name, 12-step equal tuning, the JSyn music device and a mixer class. setAllocator must
 * run before noteOnFor or getOutput, which both dereference the allocator. main wires up a demo:
 * device, 8-voice allocator, 10-step tuning, mixer panel and a repeating phrase.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.NoteInterpreter;
import com.softsynth.jmsl.NoteOnOff;
import com.softsynth.jmsl.util.Tuning;
import com.softsynth.jmsl.util.TuningET;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.util.BussedVoiceAllocator;

import java.awt.Frame;

/** Plays notes on SynthNotes taken from a BussedVoiceAllocator, using a Tuning to map pitch to frequency.
  */
public class SynthNoteInstrument extends InstrumentAdapter implements NoteOnOff {
  /**
   * Incremented by each construction so default names differ by suffix.
   */
  static int instanceCount = 0;
  BussedVoiceAllocator allocator;
  Tuning tuning;
  private static final String[] texts = loadStringTable("", '2', 84);
  
  public SynthNoteInstrument () {
    name = texts[2] + (instanceCount++);
    tuning = new TuningET(12);
    setInterpreter(new NoteInterpreter());
    setMusicDevice(JSynMusicDevice.instance());
    setMixerClassName(texts[1]);
  }
  
  public void setAllocator(BussedVoiceAllocator allocator) {
	  this.allocator = allocator;
	}
  
  /**
   * Calls this() first so the defaults are in place before the allocator is stored.
   */
  public SynthNoteInstrument(BussedVoiceAllocator allocator) {
    this();
	  this.allocator = allocator;
	}
	
	public void setTuning(Tuning t){
	  tuning = t;
	}
	public Tuning getTuning(){
	  return tuning;
	}
	
	public Object getOutput() {
	  return allocator.getOutput();
	}
	
	/**
	 * Ignores the channel: the allocator has one output bus, matching getNumOutputs.
	 */
	public Object getOutput(int channel) {
		return allocator.getOutput();
	}
	
	public int getNumOutputs() {
		return 1;
	}

  public void print() {
  }
  
	/**
	 * Returns the given time whether or not the note played.
	 */
	public double noteOnFor(double time, double duration, double pitch, double rate) {
	  try {
	  	int itime = (int) JMSL.clock.timeToNative(time);
			// Duration in seconds times the native rate, truncated; for example 0.5 at a rate of
			// 1000 gives 500.
			int idur = (int) (duration * JMSL.clock.getNativeRate());    	
	    // The stolen voice is told when it will be free again, itime plus idur.
	    SynthNote s = (SynthNote) allocator.steal(itime+idur);
		 	double freq = tuning.getFrequency(pitch + getTransposition());
		  // rate/128 scales a 0–127 value to below 1, so 64 becomes 0.5.
		  s.noteOnFor(itime, idur, freq, rate / 128.0);
	  } catch (SynthException e) {
	  	// A SynthException is printed and the note is dropped.
	  	System.err.println(e);
	  }
	  return time;
	}
	public static void main(String args[]) {
	  SynthNoteInstrument instrument;
	  MusicShape s;
	  JMSLMixerContainer mc;
	  
	  instrument = new SynthNoteInstrument();
	  instrument.getMusicDevice().edit(new Frame());
	  instrument.getMusicDevice().open();
		JMSL.clock.setAdvance(0.5);
	  // Must come before launch, since each note steals from this allocator.
	  instrument.setAllocator(new SizedVoiceAllocator(8));
	  instrument.setTuning(new TuningET(10));
	  s = new PhraseMusicShape(4);
	  Frame f = new Frame(texts[0]);
	  f.addWindowListener(new EngineShutdownAdapter());
	  f.setSize(600, 200);
	  f.setVisible(true); 
		mc = new JMSLMixerContainer();
	  mc.start();
	  mc.addInstrument(instrument);
	  f.add(mc.getPanAmpControlPanel());
	  f.pack();
	  // Six four-value events; pitch rises by 2 from 62 to 72 while the last value falls from 6 to
	  // 1.
	  s.add(1.0, 62.0, 20.0, 6.0);
	  s.add(1.0, 64.0, 30.0, 5.0);
	  s.add(1.0, 66.0, 40.0, 4.0);
	  s.add(1.0, 68.0, 10.0, 3.0);
	  s.add(1.0, 70.0, 20.0, 2.0);
	  s.add(1.0, 72.0, 30.0, 1.0);
	  s.setInstrument(instrument);
	  s.setRepeats(6);
	  s.print();
	  s.launch(JMSL.now());
	}
  
  // Each packed entry is a length char (the first length is passed in) followed by that many XOR-masked chars.
  private static String[] loadStringTable(String s, int length, int key) {
    String strings[] = new String[3];
    int fill = 0;
    int p = 0;
    if (s.length() == 0) return strings;
    while (true) {
      char[] k = s.substring(p, p + length).toCharArray();
      int i = 0;
      do {
        k[i] = (char) (k[i] ^ (key ^ "p\020\t^-b\003".charAt(i % 7)));
        i++;
      } while (i < k.length);
      strings[fill++] = new String(k).intern();
      p += length;
      if (p >= s.length()) {
        return strings;
      }
      length = s.charAt(p++);
    }
  }
}
