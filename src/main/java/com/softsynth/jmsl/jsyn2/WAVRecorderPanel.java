package com.softsynth.jmsl.jsyn2;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.ViewFactory;
import com.lorvolix.portview.awt.ViewFactoryAWT;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.util.WaveRecorder;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.util.StartStopListener;
import com.softsynth.jmsl.view.PVPanelAdapter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a GUI panel used to record the output of the synthesis engine as a WAV file.
 * An example of use would be to connect an output port from a bank of JSyn units to one of the
 * WAVRecorderPanel inputs in order to provide a record/stop mechanism for this output.
 * Stop closes the file, so each panel records once.
 */
public class WAVRecorderPanel extends PVPanelAdapter implements ActionListener
{

    private PVButton startButton;
    private PVButton stopButton;
    private WaveRecorder recorder;
    private boolean recording;
    private java.util.Vector listeners;

    public WAVRecorderPanel ()
    {
        PVPanel panel = JMSL.getViewFactory().createPanel();
        panel.add((startButton = JMSL.getViewFactory().createButton(labels[3])).
            getComponent());
        panel.add((stopButton = JMSL.getViewFactory().createButton(labels[2])).
            getComponent());

        add(panel.getComponent());
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        stopButton.setVisible(false);
        startButton.setBackground(Color.green);
        stopButton.setBackground(Color.red);
        recording = false;
        listeners = new Vector();
    }

    /**
     * Set the font for the Start and Stop buttons.
     *
     * @param font The font to use
     */
    @Override
    public void setFont (Font font)
    {
        stopButton.setFont(font);
        startButton.setFont(font);
    }

    /**
     * Add a listener that is notified when recording starts and stops.
     *
     * @param listener a class that implements StartStopListener
     */
    public void addWAVRecorderPanelListener (StartStopListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * Remove a listener that was added with addWAVRecorderPanelListener.
     *
     * @param listener a class that implements StartStopListener
     */
    public void removeWAVRecorderPanelListener (StartStopListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Create the WaveRecorder to write to a file.
     *
     * @param filename output filename.
     * @param sampleRate unused.
     *
     * @throws java.io.IOException If an error occurs.
     */
    public void buildWAVRecorder (String filename, int sampleRate) throws IOException
    {
        recorder =
            new WaveRecorder(JSynMusicDevice.instance().getSynthesizer(),
                new File(filename));
    }

    /**
     * Get input port so it can be connected to an output port.
     *
     * @return the recorder's input port
     */
    public UnitInputPort getInput ()
    {
        return recorder.getInput();
    }

    /**
     * Connect unit output to the recorder.
     * Can be used only after the recorder has been built.  Note that you could
     * connect directly to getInput().
     *
     * @param output JSyn unit output
     * @param channel Which input port to connect.
     */
    public void connect (UnitOutputPort output, int channel)
    {
        output.connect(0, recorder.getInput(), channel);
    }

    void startRecording () throws IOException
    {
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
            ((StartStopListener) (e.nextElement())).notifyStart(this);

        stopButton.setVisible(true);
        startButton.setVisible(false);
        validate();
        recorder.start();
        recording = true;
    }

    public void handleStop () throws IOException
    {
        try
        {
            if (recording)
            {
                recorder.stop();
                recorder.close();
                stopButton.setVisible(false);
                startButton.setVisible(true);
                startButton.setEnabled(false); // the file is closed: nothing more can be recorded into it
                validate();
                recording = false;
            }
        }
        catch (IOException e)
        {
            throw wrapException(e);
        }

        for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
            ((StartStopListener) (e.nextElement())).notifyStop(this);
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        Object src = e.getSource();
        try
        {
            if (src == startButton) startRecording();
            if (src == stopButton) handleStop();
        }
        catch (IOException ex)
        {
            // Do something about this exception!
            System.out.println((labels[1]) + ex);
        }

    }

    public static void main (String[] args)
    {
        try
        {
            if (true)
            {
                JMSL.setViewFactory(new ViewFactorySwing());
            }
            else
            {
                JMSL.setViewFactory(new ViewFactoryAWT());
            }
            ViewFactory viewFactory = JMSL.getViewFactory();
            PVFrame frame = viewFactory.createFrame(labels[4]);
            frame.addWindowListener(new MusicDeviceWindowCloser()); // close the music devices and exit when the window closes
            JSynMusicDevice musicDevice = JSynMusicDevice.instance();
            musicDevice.open();
            LineOut lineOut = new LineOut();
            musicDevice.add(lineOut);
            SineOscillator osc1 = new SineOscillator();
            musicDevice.add(osc1);
            SineOscillator osc2 = new SineOscillator();
            musicDevice.add(osc2);
            osc1.amplitude.set(0.5);
            osc1.frequency.set(404.0);
            osc2.amplitude.set(0.45);
            osc2.frequency.set(454.0);
            osc1.output.connect(lineOut.input);
            osc2.output.connect(0, lineOut.input, 1);
            lineOut.start();
            WAVRecorderPanel panel = new WAVRecorderPanel();
            panel.buildWAVRecorder(labels[0], 2);
            osc1.output.connect(0, panel.getInput(), 0);
            osc2.output.connect(0, panel.getInput(), 1);
            frame.add(panel.getComponent());
            frame.pack();
            frame.setVisible(true);
        }
        catch (IOException e)
        {
            System.out.println("" + e);
        }
    }

    private static IOException wrapException (IOException input)
    {
        return input;
    }

    static private final String[] labels = Encryption.processEncodedArray(

        //<MACHINE_GENERATED>
        new String[] {
            "4vZi/W7xmGOg4oI=","nc6LnMeEnISnynGwqS0=","o91i+p/siW+o","vM9H4+7S0fQ=",
            "sNFZgszIyN7XmuCI", });

}
