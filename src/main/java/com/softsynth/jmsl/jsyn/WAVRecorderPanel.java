/*
 * Records synth audio into a WAV file from a panel with a start button and a stop button, only one
 * of which is visible at a time. buildWAVRecorder must run before getInput, connect or a start,
 * because it opens the file, writes the header and chains a StreamRecorder through a buffered
 * writer. Starting tells listeners first, then begins the recorder at the current tick. Stopping
 * halts the recorder, flushes the buffer, fixes the header sizes, closes the file and then tells
 * listeners. main runs this whole sequence with a panned sine tone whose pitch and pan glide while
 * it plays.
 */
package com.softsynth.jmsl.jsyn;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.awt.ViewFactoryAWT;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.util.StartStopListener;
import com.softsynth.jmsl.view.PVPanelAdapter;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.PanUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthObject;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.util.StreamRecorder;
import com.softsynth.jsyn.util.WAVFileWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Panel with start and stop buttons that records synth output to a WAV file.
 */
public class WAVRecorderPanel extends PVPanelAdapter implements
        ActionListener
{
    PVButton startButton;

    PVButton stopButton;

    /**
     * Opened by buildWAVRecorder and closed by handleStop; the writer wraps it, and fixSizes
     * updates the header before it is closed.
     */
    RandomAccessFile file;

    WAVFileWriter writer;

    BufferedOutputStream output;

    /**
     * Created by buildWAVRecorder, so getInput, connect and startRecording throw
     * NullPointerException if they run before that call.
     */
    StreamRecorder recorder;

    /**
     * Set only after recorder.start returns, and it guards handleStop, so a stop with no start
     * leaves the recorder and the streams alone.
     */
    boolean recording;

    /**
     * StartStopListener objects, notified in the order they were added; a listener added twice is
     * notified twice.
     */
    Vector listeners;

    private static final String[] labels;

    static {
        String[] decoded = new String[6];
        // The second pass writes from the slot where the first stopped, so both fill the same
        // six-entry array.
        int count = decode( "", 2, 35, decoded, 0 );
        decode( "", 4, 49, decoded, count );
        labels = decoded;
    }

    /**
     * Splits the source into length-prefixed chunks, unscrambles each one
     * with the key and stores them in the target starting at count.
     * Returns the new count.
     */
    private static int decode( String source, int firstLength, int key,
            String[] target, int count )
    {
        int chunkLength = firstLength;
        int position = 0;
        // A zero-length source gives back count unchanged, without reading any length prefix.
        if( source.length() == 0 ) return count;
        while( true )
        {
            char[] chars = source.substring( position, position + chunkLength )
                    .toCharArray();
            int index = 0;
            do
            {
                // Each char is XORed with the key and the position mask, and the result is
                // interned as a new String.
                chars[index] = (char) ( chars[index] ^ ( key ^ maskFor( index ) ) );
                index++;
            } while( index < chars.length );
            target[count++] = new String( chars ).intern();
            position += chunkLength;
            if( position >= source.length() )
            {
                return count;
            }
            // The length of each later chunk comes from the char code just before it; the loop
            // ends once position reaches the end of the source.
            chunkLength = source.charAt( position );
            position++;
        }
    }

    private static int maskFor( int index )
    {
        // Positions in a chunk take these masks in turn, repeating every seven positions.
        switch( index % 7 )
        {
        case 0:
            return 20;
        case 1:
            return 91;
        case 2:
            return 86;
        case 3:
            return 109;
        case 4:
            return 11;
        case 5:
            return 76;
        default:
            return 9;
        }
    }

    public WAVRecorderPanel()
    {
        PVPanel controlPanel = JMSL.getViewFactory().createPanel();

        startButton = JMSL.getViewFactory().createButton( labels[3] );
        controlPanel.add( startButton.getComponent() );

        stopButton = JMSL.getViewFactory().createButton( labels[4] );
        controlPanel.add( stopButton.getComponent() );

        add( controlPanel.getComponent() );

        startButton.addActionListener( this );
        stopButton.addActionListener( this );
        // At first only the start button shows; startRecording and handleStop swap which button is
        // visible.
        stopButton.setVisible( false );
        startButton.setBackground( Color.green );
        stopButton.setBackground( Color.red );
        recording = false;
        listeners = new Vector();
    }

    public void setFont( Font font )
    {
        // Both buttons get the font, including the hidden one, so each looks the same when it
        // appears.
        stopButton.setFont( font );
        startButton.setFont( font );
    }

    public void addWAVRecorderPanelListener( StartStopListener listener )
    {
        listeners.addElement( listener );
    }

    public void removeWAVRecorderPanelListener( StartStopListener listener )
    {
        listeners.removeElement( listener );
    }

    /**
     * Opens this file name for recording in WAV file format using this many
     * channels.
     */
    public void buildWAVRecorder( String fileName, int numChannels )
            throws IOException
    {
        file = new RandomAccessFile( fileName,
                WAVRecorderPanel.labels[0] );
        writer = new WAVFileWriter( file );
        // The header gets the channel count and 44100 as the rate; its size fields stay unfinished
        // until handleStop calls fixSizes.
        writer.writeHeader( numChannels, 44100 );
        output = new BufferedOutputStream( writer );
        // The recorder writes through the buffered stream, so samples can stay in the buffer until
        // handleStop flushes it.
        recorder = new StreamRecorder( output, 8192, 4, numChannels );
    }

    public SynthInput getInput()
    {
        return recorder.input;
    }

    public void connect( SynthOutput unit, int portIndex )
    {
        // Only output part 0 of the unit goes to the chosen recorder channel; main connects parts
        // 0 and 1 of a stereo unit to channels 0 and 1 with two calls.
        unit.connect( 0, recorder.input, portIndex );
    }

    /**
     * Notifies listeners, swaps the buttons and starts the recorder.
     */
    void startRecording() throws IOException
    {
        // Listeners are told of the start before the buttons change and before the recorder
        // begins.
        Enumeration elements = listeners.elements();

        for( ;; )
        {
            if( !elements.hasMoreElements() ) break;
            StartStopListener listener = (StartStopListener) elements
                    .nextElement();
            listener.notifyStart( this );
        }

        stopButton.setVisible( true );
        startButton.setVisible( false );
        // Revalidating after the swap lets the layout adjust to the newly visible button.
        validate();

        // Capture begins at the engine's current tick count.
        recorder.start( Synth.getTickCount() );
        recording = true;
    }

    public void handleStop() throws IOException
    {
        try
        {
            if( recording )
            {
                // Order matters here: stop the recorder, flush the buffer into the writer, fix the
                // header sizes, then close the stream and the file. fixSizes runs after the flush
                // so that every data byte is written by then.
                recorder.stop( Synth.getTickCount() );
                output.flush();
                writer.fixSizes();
                output.close();
                file.close();

                stopButton.setVisible( false );
                startButton.setVisible( true );
                startButton.setEnabled( false ); // the file is closed: nothing more can be recorded into it
                validate();
                recording = false;
            }

        } catch( IOException e )
        {
            // The exception is rethrown unchanged, and the listeners below are then not notified.
            throw e;
        }

        // Listeners hear of a stop even when no recording was running.
        Enumeration elements = listeners.elements();

        for( ;; )
        {
            if( !elements.hasMoreElements() ) break;
            StartStopListener listener = (StartStopListener) elements
                    .nextElement();
            listener.notifyStop( this );
        }
    }

    // To catch events, implement ActionListener and register
    // with button using button.addActionListener( this );
    public void actionPerformed( ActionEvent e )
    {
        Object src = e.getSource();
        try
        {
            // The two checks are independent, but an event comes from one button, so at most one
            // branch runs.
            if( src == startButton )
            {
                startRecording();
            }
            if( src == stopButton )
            {

                handleStop();

            }
        } catch( java.io.IOException ex )
        {
            // Start and stop errors are printed rather than passed on, so the panel keeps running
            // after a failed file operation.
            System.out.println( WAVRecorderPanel.labels[2] + ex );
        }
    }

    public static void main( String[] args )
    {
        try
        {
            if( true )
            {
                JMSL.setViewFactory( new ViewFactorySwing() );
            } else
            {
                JMSL.setViewFactory( new ViewFactoryAWT() );
            }

            // The frame is made by the Swing view factory set just above.
            PVFrame myFrame = JMSL.getViewFactory()
                    .createFrame( labels[5] );
            myFrame.addWindowListener( new EngineShutdownAdapter() );

            // The engine is started before any unit is created or connected.
            Synth.startEngine( 0 );
            // enable tracking of synth units
            SynthObject.enableTracking( true );

            LinearLag depthLag = new LinearLag();
            LinearLag pitchLag = new LinearLag();
            PanUnit pan = new PanUnit();
            SineOscillator oscillator = new SineOscillator();

            // configure the sound
            oscillator.amplitude.set( 0.25 );
            LineOut engineOutUnit = new LineOut();

            // The pitch lag drives the oscillator frequency, and the depth lag drives the pan
            // position. The mono sine is split by pan into two outputs, which go to the line out's
            // channels 0 and 1.
            pitchLag.output.connect( oscillator.frequency );
            depthLag.output.connect( pan.pan );
            oscillator.output.connect( pan.input );
            pan.output.connect( 0, engineOutUnit.input, 0 );
            pan.output.connect( 1, engineOutUnit.input, 1 );

            // Every unit is started so that the patch produces sound and the lags follow their
            // targets.
            pan.start();
            // turn it on!
            engineOutUnit.start();
            // turn it on!
            oscillator.start();
            // turn it on!
            depthLag.start();
            pitchLag.start();

            WAVRecorderPanel wavRecorderPanel = new WAVRecorderPanel();

            // builds a file to record to
            wavRecorderPanel.buildWAVRecorder(
                    WAVRecorderPanel.labels[1], 2 );

            // connect outputs to the recorder
            pan.output.connect( 0, wavRecorderPanel.getInput(), 0 );
            pan.output.connect( 1, wavRecorderPanel.getInput(), 1 );

            // add the recorder panel to the frame
            myFrame.add( wavRecorderPanel.getComponent() );

            // show all that stuff
            myFrame.pack();
            myFrame.setVisible( true );

            // Both parameter changes below are scheduled against this tick, so the starting values
            // and the later glide share one time base.
            int now = Synth.getTickCount();

            // Play a tone so they know we started.
            // .001 means it will get there in 1 ms.
            depthLag.time.set( now, 0.001 );
            depthLag.input.set( now, -1.0 );
            pitchLag.time.set( now, 0.001 );
            pitchLag.input.set( now, 110.0 );

            // two seconds later, glide over ten seconds
            int stop = now + (int) Synth.getTickRate() * 2;
            // From the stop tick on, both lags glide over ten seconds: the pan from -1 to 1, and
            // the pitch from 110 to 880.
            depthLag.time.set( stop, 10.0 );
            depthLag.input.set( stop, 1.0 );
            pitchLag.time.set( stop, 10.0 );
            pitchLag.input.set( stop, 880.0 );
        } catch( IOException e )
        {
            // An IOException from opening the output file is printed here, and main returns.
            System.out.println( "" + e );
        }
    }
}
