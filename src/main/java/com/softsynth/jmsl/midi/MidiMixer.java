/*
 * Keeps an ordered list of MixerFader objects and turns each fader's pan and amplitude into MIDI
 * volume and pan controller messages on the fader's instrument channel. addInstrument appends one
 * fader per instrument output. A fader's index is its position in that list, so the index-based
 * getters and panAmpChange all read the same shared Vector. start pushes every stored pan and amp
 * pair out through panAmpChange. main opens MIDI, adds four instruments with looping shapes, shows
 * a PanAmpPanel per fader, then removes one instrument after three seconds and rebuilds the
 * panels.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.Instrument;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.Mixer;
import com.softsynth.jmsl.MixerFader;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.PanAmpPair;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.jmsl.view.PanAmpPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 A Mixer that sends pan and amp changes as MIDI pan (controller 10)
 and volume (controller 7) messages on each instrument's channel.
*/
public class MidiMixer implements Mixer {

    /**
     * Removing an instrument closes the gap in this Vector, so faders added after it take lower
     * indexes.
     */
    Vector faders;

    /** Messages and names used by this class, stored encoded and decoded when the class loads. */
    private static final String[] STRINGS;

    static {
        // Each decoded character is XORed with key ^ mask[j % 7], so the mask repeats every seven
        // characters.
        int[] mask = {90, 92, 30, 78, 21, 24, 7};
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 17;
        int key = 113;
        boolean lastPart = false;
        int pos = -1;
        // The first chunk is 17 characters long with key 113. Each later chunk's length is read
        // from the character just before it, and each decoded chunk goes into the next slot of
        // decoded.
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                // Each following chunk is prefixed by its length
                chunkLength = packed.charAt(pos);
                continue;
            }
            // After the first packed string is used up, the loop makes one more pass over a second
            // string with chunk length 28 and key 63; lastPart ends the loop after that pass.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 28;
            key = 63;
            pos = -1;
            lastPart = true;
        }
        STRINGS = decoded;
    }
    
    public MidiMixer() {
        faders = new Vector();
    }
    

    /** Adds the instrument with center pan and full amplitude. */
    public int addInstrument(Instrument instrument) {
        return addInstrument(instrument, 0.5, 1.0);
    }
    
    public int addInstrument(Instrument instrument, double pan, double amp) {
            // Math.max gives an instrument that reports zero outputs one fader all the same.
            int numOuts = Math.max(1, instrument.getNumOutputs());
        /* One fader per instrument output. */
            for( int i=0; i<numOuts; i++ ) {
            MixerFader fader = new MixerFader();
            fader.setInstrument(instrument);
            // The fader's own index is the Vector size before it is appended. With three faders
            // present, a two-output instrument gets faders 3 and 4, both with the same pan and
            // amp.
            fader.setPanAmpPair(new PanAmpPair(faders.size(), pan, amp));
            fader.setAssociatedFaderIndex(faders.size());
            fader.setMixer(this);
            faders.addElement(fader);
            }
            // Returns the number of faders added, not their indexes.
            return numOuts;
    }
    
    public void removeInstrument(Instrument instrument) {
        System.err.println(STRINGS[5]);
         // Collect all fader instances for which instrument == argument Instument.
        Enumeration e = faders.elements();
        Vector toRemove = new Vector();
        while(e.hasMoreElements()) {
            MixerFader f = (MixerFader) e.nextElement();
            if(f.getInstrument().equals(instrument)) {
                toRemove.addElement(f);
            }
        }
        
        e = toRemove.elements();
        while(e.hasMoreElements()) {
            faders.removeElement(e.nextElement());
        }
    }
    
    public void repatch(Instrument i) {
    }

    public void setFaderMute(int fader, boolean state) {
        System.out.println(STRINGS[6]);
    }

    public void setFaderSolo(int fader, boolean state) {
        System.out.println(STRINGS[3]);
    }

    public boolean getFaderMute(int fader) {
        return false;
    }

    public boolean getFaderSolo(int fader) {
        return false;
    }

    public void muteChange(int fader, boolean state) {
        setFaderMute(fader, state);
    }

    public void soloChange(int fader, boolean state) {
        setFaderSolo(fader, state);
    }
    
    public void panAmpChange(int fader, double pan, double amp) {
        // The cast throws ClassCastException if the fader's instrument is not a MidiInstrument.
        MidiInstrument mi = (MidiInstrument)getInstrument(fader);
        // Pan and amp are scaled from 0..1 to 0..127 and truncated: pan 0.5 gives 63, and amp 0.75
        // gives 95 (from 95.25).
        int value = (int)(pan * 127);
        // Volume is sent before pan. The fader's stored PanAmpPair is not updated here.
        JMSL.midi.control(mi.getChannel(),MidiIO.MIDI_VOLUME_CONTROL_INDEX,(int)(amp * 127));
        JMSL.midi.control(mi.getChannel(),MidiIO.MIDI_PAN_CONTROL_INDEX,value);
    }
    

    public double getPan(int fader) {
        return ((MixerFader) faders.elementAt(fader)).getPanAmpPair().getPan();
    }

    public double getAmp(int fader) {
        return ((MixerFader) faders.elementAt(fader)).getPanAmpPair().getAmp();
    }

    public Instrument getInstrument(int fader) {
        return ((MixerFader) faders.elementAt(fader)).getInstrument();
    }

    /**
        Return the indexes of the faders associated with the argument Instrument or
        null if there are none
    */
    public int[] getFaderIndexes(Instrument instrument) {
        int count = 0;
        // The first pass counts matches so the array can be sized exactly, and the second fills
        // it. For faders holding A, B, A, asking for A gives [0, 2].
        for(int i = 0; i < getNumFaders(); i++) if(getInstrument(i) == instrument) ++count;
        if(count == 0) return null;
        
        int[] result = new int[count];
        int index = 0;
        for(int i = 0; i < getNumFaders(); i++) if(getInstrument(i) == instrument) result[index++] = i;
        return result;
    }


    public int getNumFaders() {
        return faders.size();
    }

    
    public void start() {
            System.out.println(STRINGS[0]);

            // Sends every stored pair so the MIDI device starts out matching the faders.
            for( int i=0; i<getNumFaders(); i++ ) {
                    panAmpChange(i, getPan(i), getAmp(i));
            }
    }

    public void stop() {
            System.out.println(STRINGS[1]);
    }

        /** This mixer has no GUI component. */
    public Component getGUIComponent() {
        return null;
    }

    public static void main(String argv[]) {
        Frame frame = new Frame(STRINGS[2]);
        frame.addWindowListener(new CloseDevicesWindowHandler());
        frame.setSize(320,200);
        frame.setVisible(true);
        
        try {
          JMSL.midi = new MidiIOFactory().getMidiIO(STRINGS[4]);
        } catch(IOException e) {e.printStackTrace();}
        JMSL.midi.open();
    
        JMSL.clock.setAdvance(0.5);
        ParallelCollection pc = new ParallelCollection();
        MidiMixer m = new MidiMixer();
        double pan = 0.5;
        double amp = 0.75;
        
        Instrument[] internalMidiInstruments = new Instrument[4];
        for(int i = 0; i < internalMidiInstruments.length; i++) {
            MidiInstrument mi = new MidiInstrument(i+1);
            internalMidiInstruments[i] = mi;
            // Pans come out as 0, 0.3333, 0.6666 and 0.9999 across the four instruments.
            m.addInstrument(mi, i*0.3333, amp);
            MusicShape s = new MusicShape(4);
            s.add(0.25*(i+1), 60+i*2, 40, 0.8*(0.5*i));
            s.setRepeats(1000);
            s.setInstrument(mi);
            pc.add(s);
        }
        
        m.start();
    
        Panel p = new Panel();
        p.setLayout(new GridLayout(1,0,10,20));
        for( int i=0; i<m.getNumFaders(); i++ ) {
            PanAmpPanel pap = new PanAmpPanel( m.getPan(i), m.getAmp(i), m );
            pap.setFaderName( m.getInstrument(i).getName() );
            p.add( pap.getComponent() );
        }
        frame.add(p);
        frame.setSize(m.getNumFaders()*100, 180);
        frame.setVisible(true);
        
        // Launching one clock advance ahead of now gives the scheduler that much lead time.
        pc.launch(JMSL.now()+JMSL.clock.getAdvance());
    
        try { Thread.sleep(3000); } catch(InterruptedException ie) {ie.printStackTrace();}
        m.removeInstrument(internalMidiInstruments[2]);
        p.removeAll();
        // The panels are rebuilt because removing the third instrument shifted the fader indexes
        // after it.
        PanAmpPanel.resetIndex();
        for( int i=0; i<m.getNumFaders(); i++ ) {
            PanAmpPanel pap = new PanAmpPanel( m.getPan(i), m.getAmp(i), m );
            pap.setFaderName( m.getInstrument(i).getName() );
            p.add( pap.getComponent() );
        }
        frame.removeAll();
        frame.add(p);
        frame.pack();
    }
}
