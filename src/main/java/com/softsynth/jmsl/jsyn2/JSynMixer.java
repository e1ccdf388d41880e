package com.softsynth.jmsl.jsyn2;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVPanel;
import com.jsyn.instruments.DrumWoodFM;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.instruments.WaveShapingVoice;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.UnitSink;
import com.softsynth.jmsl.Instrument;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.JMSLRandom;
import com.softsynth.jmsl.Mixer;
import com.softsynth.jmsl.MixerFader;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.PanAmpPair;
import com.softsynth.jmsl.ParallelCollection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class JSynMixer implements Mixer {
    private Vector<MixerFader> faders = new Vector<MixerFader>();
    private Vector<FaderCircuit> faderCircuits = new Vector<FaderCircuit>();
    private UnitSink sink;
    private PVPanel mainPanel;
    private PVPanel recordPanel;
    private final PVButton recordButton = JMSL.getViewFactory().createButton( stringTable[13] );
    Font font = new Font( stringTable[3], Font.PLAIN, 9 );

    String directory;

    public JSynMixer() {
        this( new LineOut() );
    }

    public JSynMixer( UnitSink sink ) {
        this.sink = sink;
        (JSynMusicDevice.instance()).add( sink.getUnitGenerator() );
        faders = new Vector<MixerFader>();
    }

    @Override
    public int getNumFaders() {
        return faders.size();
    }

    @Override
    public int addInstrument( Instrument inst ) {
        return addInstrument( inst, 0.5, 0.5 );
    }

    @Override
    public int addInstrument( Instrument inst, double pan, double amp ) {
        /* set up fader units in Jsyn */
        int nout = inst.getNumOutputs();
        for ( int n = 0; n < nout; n++ ) {
            /* create a circuit -- must loop over all inst's outs */
            FaderCircuit circ = new FaderCircuit();
            /* remember to add it to jsyn so it gets a clock */
            (JSynMusicDevice.instance()).add( circ );
            faderCircuits.addElement( circ );
            /* connect circuit to the output mixer */
            circ.output.connect( 0, sink.getInput(), 0 );
            circ.output.connect( 1, sink.getInput(), 1 );
            /* connect the instrument output to the circuit input */
            ( (UnitOutputPort) inst.getOutput( n ) ).connect( 0, circ.input, 0 );

            /* create and setup the fader */
            MixerFader fader = new MixerFader();
            fader.setInstrument( inst );
            fader.setAssociatedFaderIndex( faders.size() );
            fader.setMixer( this );
            fader.setPanAmpPair( new PanAmpPair( faders.size(), pan, amp ) );
            faders.addElement( fader );

            /* set up the fader initial conditions */
            panAmpChange( faders.size() - 1, pan, amp );
        }
        return nout;
    }

    @Override
    public void removeInstrument( Instrument inst ) {
        System.out.println( this.getClass().getName() + stringTable[17] + inst );

        Enumeration e;
        /*
         * A vector of faders and corresponding faderCircuits. We will remember
         * the faders and faderCircuits to be deleted. Then we remove the fader
         * and its corresponding faderCircuits from the storage vectors and
         * disconnect. Note that we are doing this in a second pass since using
         * the 'elements()' enumeration gets horked when you remove something
         * from the vector you are enumerating through.
         */
        Vector delFaders = new Vector();
        Vector delCircuits = new Vector();

        /*
         * Pass 1 -- build a list of faders and corresponding circuits
         * associated with this inst
         */
        int i = 0;
        for ( e = faders.elements(); e.hasMoreElements(); /* NOP */) {
            MixerFader fader = (MixerFader) e.nextElement();
            if ( fader.getInstrument().equals( inst ) ) {
                delFaders.addElement( fader );
                delCircuits.addElement( faderCircuits.elementAt( i ) );
            }
            i++;
        }
        /*
         * Pass 2 - remove the faders from the list
         */
        for ( e = delFaders.elements(); e.hasMoreElements(); /* NOP */) {
            Object del = e.nextElement();
            faders.removeElement( del ); // remove from our list of faders
        }
        /*
         * Pass 3: Remove the faderCircuits in question from the data storage
         * vector, disconnect and stop them.
         */
        for ( e = delCircuits.elements(); e.hasMoreElements(); /* NOP */) {
            FaderCircuit circ = (FaderCircuit) e.nextElement();
            faderCircuits.removeElement( circ );
            /* now get rid of this instruments' output and synthesis units */
            ( circ.output ).disconnect( 0, sink.getInput(), 0 );
            ( circ.output ).disconnect( 1, sink.getInput(), 1 );
            circ.stop();
            ( JSynMusicDevice.instance() ).remove( circ );
        }
    }

    @Override
    public Instrument getInstrument( int index ) {
        /* get an instrument, given an index */
        return ( faders.elementAt( index ) ).getInstrument();
    }

    @Override
    public int[] getFaderIndexes( Instrument inst ) {
        int n_insts = 0;
        for ( int i = 0; i < getNumFaders(); i++ ) {
            if ( getInstrument( i ) == inst ) {
                n_insts++;
            }
        }
        if ( 0 == n_insts ) {
            return null;
        }
        int[] indexes = new int[n_insts];
        int ind = 0;
        for ( int i = 0; i < getNumFaders(); i++ ) {
            if ( getInstrument( i ) == inst ) {
                indexes[ind++] = i;
            }
        }
        return indexes;
    }

    @Override
    public void start() {
        sink.start();
    }

    @Override
    public void stop() {
        sink.stop();
    }

    /* set gain and pan on the circuit; pan is mapped from 0..1 to -1..1 */
    @Override
    public void panAmpChange( int index, double pan, double amp ) {
        FaderCircuit circ = faderCircuits.elementAt( index );
        circ.gain.set( amp );
        double derivedPan = 2.0 * pan - 1.0;
        circ.pan.set( derivedPan );
        /* update the current values in the fader */
        PanAmpPair pap = faders.elementAt( index ).getPanAmpPair();
        pap.setAmp( amp );
        pap.setPan( pan );
    }

    @Override
    public double getPan( int index ) {
        return ( faders.elementAt( index ) ).getPanAmpPair().getPan();
    }

    @Override
    public double getAmp( int index ) {
        return ( faders.elementAt( index ) ).getPanAmpPair().getAmp();
    }

    // /////////////////////////////////////////////////////////////////
    // //////// G U I //////////////////////////////
    // /////////////////////////////////////////////////////////////////
    /* build the GUI control panel */
    @Override
    public Component getGUIComponent() {
        if ( mainPanel == null ) { // then we need to build the control
            // panel, as well
            mainPanel = JMSL.getViewFactory().createPanel();
            mainPanel.setLayout( new BorderLayout() );

            PVPanel faderPanel = JMSL.getViewFactory().createPanel();
            faderPanel.setLayout( new BorderLayout() );

            // build recordpanel
            recordPanel = JMSL.getViewFactory().createPanel();
            recordPanel.setLayout( new BorderLayout() );
            PVPanel recordButtonPanel = JMSL.getViewFactory().createPanel();
            recordButton.setFont( font );
            recordButtonPanel.add( recordButton.getComponent() );
            if ( JMSL.getIsApplet() ) {
                recordButton.setEnabled( false );
            }
            recordPanel.add( recordButtonPanel.getComponent() );
            recordButton.addActionListener( new MixerActionListener( this ) );

            // build usage panel
            final JSynUsagePanel usagePanel = new JSynUsagePanel();
            usagePanel.setFont( font );

            // panel holding the record, usage and fader panels
            PVPanel tabPanel = JMSL.getViewFactory().createPanel();
            tabPanel.setLayout( new BorderLayout() );
            tabPanel.add( stringTable[11], recordPanel.getComponent() );
            tabPanel.add( stringTable[0], usagePanel.getComponent() );
            tabPanel.add( stringTable[24], faderPanel.getComponent() );

            /* add tabpanel to mainpanel */
            ( mainPanel ).add( stringTable[27], tabPanel.getComponent() );
        }
        return mainPanel.getComponent();
    }

    public boolean hasExtension( String path, String ext ) {
        if ( path.length() <= 4 ) {
            return false;
        }
        return ext.regionMatches( true, 0, path, ( path.length() - 3 ), 3 );
    }

    void startWavRecording() {
        try {
            directory = JMSL.getPreference( stringTable[23] );
            if ( directory == null ) {
                directory = System.getProperty( stringTable[4] );
            }
            FileDialog chooser = new FileDialog( new Frame(), stringTable[1], FileDialog.SAVE );
            chooser.setDirectory( directory );
            chooser.setVisible( true );
            chooser.getOwner().dispose();
            String wavDirectory = chooser.getDirectory();

            String filename = chooser.getFile();
            if ( wavDirectory != null && filename != null ) {
                directory = wavDirectory;
                JMSL.setPreference( stringTable[14], directory );
                filename = wavDirectory + filename;
                if ( !hasExtension( filename, stringTable[18] ) ) {
                    filename += stringTable[16];
                }

                WAVRecorderPanel recorderPanel = new WAVRecorderPanel();
                recorderPanel.setFont( font );
                recorderPanel.buildWAVRecorder( filename, 2 );
                System.out.println( stringTable[20] );
                Enumeration e = faderCircuits.elements();
                while ( e.hasMoreElements() ) {
                    /*
                     * we only need to redirect the channels of the circuit that are exposed,
                     * that is, the circuit outputs, since the mixer simply adds these faders together
                     * before passing them along to the sink
                     */
                    FaderCircuit circ = (FaderCircuit) ( e.nextElement() );
                    circ.output.connect( 0, recorderPanel.getInput(), 0 );
                    circ.output.connect( 1, recorderPanel.getInput(), 1 );
                    System.out.println( stringTable[22] + circ + stringTable[21] );
                }
                System.out.println( stringTable[5] );
                //Add the wavRecorderPanel to the recordPanel
                ( recordPanel ).add( stringTable[2], recorderPanel.getComponent() );
                ( mainPanel.getComponent() ).getParent().validate();
                recorderPanel.addWAVRecorderPanelListener( new MixerRecorderStartStopListener( this, recorderPanel ) );
            } else {
                recordButton.setEnabled( true );
            }
        } catch ( IOException fooey ) {
            System.err.println( stringTable[15] + fooey );
        }
    }

    @Override
    public void setFaderMute( int index, boolean flag ) {
        System.out.println( this.getClass().getName() + stringTable[9] + index + stringTable[12] + flag );

        faders.elementAt( index ).setMute( flag );
        FaderCircuit fc = faderCircuits.elementAt( index );
        fc.mute( flag );
        System.out.println( stringTable[6] + fc + stringTable[28] + flag );
    }

    @Override
    public boolean getFaderMute( int index ) {
        return faders.elementAt( index ).isMute();
    }

    @Override
    public boolean getFaderSolo( int index ) {
        System.out.println( this.getClass().getName() + stringTable[29] );
        return false;
    }

    @Override
    public void repatch( Instrument instrument ) {
        System.out.println( this.getClass().getName() + stringTable[7] + instrument.getName() );
        int repatchedInstrumentOutputCounter = 0;
        int index = 0;
        for ( Enumeration e = faders.elements(); e.hasMoreElements(); /* NOP */) {
            MixerFader mf = (MixerFader) e.nextElement();
            if ( mf.getInstrument().equals( instrument ) ) {
                FaderCircuit circ = faderCircuits.elementAt( index );
                ( (UnitOutputPort) instrument.getOutput( repatchedInstrumentOutputCounter++ ) ).connect( 0, circ.input, 0 );
            }
            index++;
        }
    }

    @Override
    public void setFaderSolo( int index, boolean flag ) {
        System.out.println( this.getClass().getName() + stringTable[8] );
    }

    @Override
    public void muteChange( int i, boolean b ) {
        System.out.println( this.getClass().getName() + stringTable[26] );
    }

    @Override
    public void soloChange( int i, boolean b ) {
        System.out.println( this.getClass().getName() + stringTable[10] );
    }

    /* test program: plays a few instruments through a mixer */
    public static void main( String[] args ) {
        JMSLRandom.randomize();

        PVFrame frame = JMSL.getViewFactory().createFrame( stringTable[19] );
        frame.addWindowListener( new MusicDeviceCloseListener() );
        // set up the clock
        JMSL.clock.setAdvance( 0.1 );
        // set up the device, and open it
        JSynMusicDevice jsyn = JSynMusicDevice.instance();
        System.out.println( stringTable[25] );
        jsyn.open();
        /* make a mixer, and set up basic parms */
        JMSLMixerContainer mixer = new JMSLMixerContainer();
        mixer.start();

        /* build a parallel collection of shapes, one per instrument */
        ParallelCollection par = new ParallelCollection();
        String[] instNames = {
                DrumWoodFM.class.getName(),
                SubtractiveSynthVoice.class.getName(),
                WaveShapingVoice.class.getName()
        };
        for ( int i = 0; i < instNames.length; i++ ) {
            /* polyphony of each instrument */
            int maxVoices = 8;
            JSynSimpleUnitVoiceInstrument inst = new JSynSimpleUnitVoiceInstrument( instNames[i], maxVoices );
            MusicShape ms = new MusicShape( 4 );
            ms.useStandardDimensionNameSpace();
            ms.prefab();
            ms.setRepeats( 100 );
            ms.setInstrument( inst );
            par.add( ms );
            mixer.addInstrument( inst );
            mixer.panAmpChange( i, JMSLRandom.choose(), 0.5 );
        }
        par.launch( JMSL.now() );

        /* jam the mixer's control panel into the app, and away we go */
        frame.add( mixer.getPanAmpControlPanel() );
        frame.pack();
        frame.setVisible( true );
    }
    
    static PVButton getRecordButton(JSynMixer jsynMixer) {
		return jsynMixer.recordButton;
	}
    
    

	static PVPanel getRecordPanel(JSynMixer jsynMixer) {
		return jsynMixer.recordPanel;
	}


	
	static PVPanel getMainPanel( JSynMixer jsynMixer ) {
		return jsynMixer.mainPanel;
	}
 
	
	private static final String[] stringTable;

	static {
		String[] table = new String[30];
		int count = decodeStrings( table, 0, "", 43 );
		decodeStrings( table, count, "", 14 );
		stringTable = table;
	}

	/*
	 * Decodes length-prefixed segments of data into table, starting at count;
	 * the first segment is 6 chars long. Returns the new count.
	 */
	private static int decodeStrings( String[] table, int count, String data, int key ) {
		int length = data.length();
		char segmentLength = '\u0006';
		int pos = -1;
		if ( length == 0 ) return count;
		while ( true ) {
			pos++;
			char[] chars = data.substring( pos, pos + segmentLength ).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) ( chars[j] ^ ( key ^ maskFor( j ) ) );
				j++;
			} while ( j < chars.length );
			table[count++] = new String( chars ).intern();
			pos += segmentLength;
			if ( pos >= length ) {
				return count;
			}
			segmentLength = data.charAt( pos );
		}
	}

	private static int maskFor( int index ) {
		switch ( index % 7 ) {
			case 0:
				return 19;
			case 1:
				return 103;
			case 2:
				return 121;
			case 3:
				return 54;
			case 4:
				return 5;
			case 5:
				return 25;
			default:
				return 13;
		}
	}
}
