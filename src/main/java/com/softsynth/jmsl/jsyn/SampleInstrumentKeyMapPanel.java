/*
 * One row of controls for a single pitch in a sample-instrument mapper. A label shows the pitch
 * number and name. The tone button switches a sine oscillator on and off at the frequency the
 * instrument's tuning gives for that pitch. The loop button queues the loaded sample, looping, on
 * a sample reader. The choose button opens a file dialog, accepts only files under the
 * instrument's directory, loads the file, remembers its path relative to that directory, and then
 * asks the mapper panel to rebuild the instrument; the last dialog directory is kept in a static
 * field that every instance shares.
 */
package com.softsynth.jmsl.jsyn;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVLabel;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.circuits.FixedRateSampleReader;
import com.softsynth.jmsl.util.MidiPitchNamer;
import com.softsynth.jmsl.view.Alert;
import com.softsynth.jmsl.view.PVLabelAdapter;
import com.softsynth.jmsl.view.PVPanelAdapter;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.SynthSample;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/**
 *
 * Controls for one key in a SampleInstrumentMapperPanel. Allows you to play the key and pick a sample.
 *
 */
public class SampleInstrumentKeyMapPanel extends PVPanelAdapter implements ActionListener
{
	/**
	 * The pitch this row controls; it names the tuning lookup, the labels and the file dialog
	 * title, and getIndex returns it.
	 */
	private int pitch;
	private PVLabel sampleLabel;
	private SimpleSamplePlayingInstrument instrument;
	private PVLabel pitchLabel;
	private MidiPitchNamer pitchNamer;
	private boolean toneOn = false;
	private PVButton toneButton;
	private PVButton chooseButton;
	private PVButton loopButton;
	private SineOscillator oscillator;
	private String relativePath;
    /**
     * Stays null until a sample has loaded, and toggleLoop does nothing while it is null.
     */
    private SynthSample sample;
	private FixedRateSampleReader sampleReader;
	private boolean looping = false;
	private SampleInstrumentMapperPanel mapperPanel;

	public SampleInstrumentKeyMapPanel(SampleInstrumentMapperPanel mapperPanel,
			SimpleSamplePlayingInstrument instrument,SineOscillator oscillator,
			FixedRateSampleReader sampleReader, int pitch )
	{
		super();
		this.oscillator = oscillator;
		this.instrument = instrument;
		this.pitch = pitch;
		this.mapperPanel = mapperPanel;
		this.sampleReader = sampleReader;
		pitchNamer = new MidiPitchNamer();

		setLayout( new FlowLayout(FlowLayout.LEFT) );
		pitchLabel = new PVLabelAdapter (""+pitch+" "+pitchNamer.getPitchName(pitch) );
		add( pitchLabel.getComponent() );

		toneButton = JMSL.getViewFactory().createButton(
			com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[1]
		);
		add( toneButton.getComponent() );

		loopButton = JMSL.getViewFactory().createButton(
			com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[14]
		);
		add( loopButton.getComponent() );

		chooseButton = JMSL.getViewFactory().createButton(
			com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[2]
		);
		add( chooseButton.getComponent() );

		sampleLabel = new PVLabelAdapter (
			com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[11]
		);
		add( sampleLabel.getComponent() );

		// This panel handles all three buttons, and actionPerformed tells them apart by event
		// source.
		toneButton.addActionListener(this);
		chooseButton.addActionListener(this);
		loopButton.addActionListener(this);
	}
	public int getIndex()
	{
		return pitch;
	}
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		if (event.getSource() == toneButton )
		{
			// Both branches test the old value of toneOn, because the flip happens only after
			// them, so exactly one of them runs per click.
			if( toneOn )
			{
				oscillator.amplitude.set( 0.0 );
				toneButton.setLabel(com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[10]);
			}

			if( !toneOn )
			{
				double frequency = instrument.getTuning().getFrequency(pitch);
				System.out.println( com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[8] +pitch+
					com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[4] +frequency );
				oscillator.frequency.set( frequency );
				oscillator.amplitude.set( 0.5 );
				toneButton.setLabel(com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[7]);
			}
			toneOn = !toneOn;
		}
		if (event.getSource() == chooseButton )
		{
			chooseSample();
		}
		if (event.getSource() == loopButton )
		{
			toggleLoop();
		}
	}

	private void toggleLoop()
	{
		if( sample != null)
		{
			looping = !looping;
			if( looping )
			{
				loopButton.setLabel(com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[5]);
			}
			else
			{
				loopButton.setLabel(com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[6]);
			}
			// Clearing first drops whatever is queued, so switching the loop off leaves the reader
			// empty and switching it on starts the loop fresh.
			sampleReader.samplePort.clear();
			if( looping ) sampleReader.samplePort.queueLoop(sample);
		}
	}

	/**
	 * Get a file from the user. The dialog title names the pitch.
	 */
	private void chooseSample()
	{
		try
		{
			// The temporary Frame only owns the modal dialog and is disposed once setVisible
			// returns.
			Frame frame = new Frame();
			FileDialog fileDialog;
			fileDialog = new FileDialog( frame,
				com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[12]+pitch+
					com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[0]+pitchNamer.getPitchName(pitch) +"",
				FileDialog.LOAD );
			String directory = instrument.getDirectory().getAbsolutePath();
			// A directory picked in any earlier dialog, by any instance, takes precedence over the
			// instrument's own directory.
			if( currentDirectory != null ) directory = currentDirectory;
			if( directory != null )
			{
				if( directory.endsWith("") || directory.endsWith("") )
				{
					// Drop the trailing character before handing the directory to the dialog.
					directory = directory.substring( 0, directory.length() - 1);
				}
				fileDialog.setDirectory( directory.replace('/',File.separatorChar) );
			}

			fileDialog.setVisible(true);
			frame.dispose();

			// A null file or directory means the user cancelled, so nothing changes.
			if( (fileDialog.getFile() == null) || (fileDialog.getDirectory() == null) ) return;

			String sampleFileName = new File( fileDialog.getDirectory(), fileDialog.getFile() ).getAbsolutePath();
			// Only files under the instrument's root are accepted, because the stored name is
			// relative to that root.
			if( !sampleFileName.startsWith( instrument.getDirectory().getAbsolutePath() ) )
			{
				showAlert( com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[9],
					com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[13] );
                return;
			}
			// The relative path keeps everything after the root, including the leading separator;
			// for example, root "/samples" (8 characters) and "/samples/piano/c4.wav" give
			// "/piano/c4.wav".
			relativePath = sampleFileName.substring( instrument.getDirectory().getAbsolutePath().length() );

			// relativePath must already be set at this point, because loadSample shows it on the
			// label.
			loadSample( sampleFileName );

			// This is reached only when loading did not throw, so a failed load does not change
			// the remembered directory.
			currentDirectory = fileDialog.getDirectory();

			mapperPanel.handleBuildInstrument();
		}
		catch( Exception e )
		{
			System.out.println( com.softsynth.jmsl.jsyn.SampleInstrumentKeyMapPanel.messages[3]+e );
			e.printStackTrace();
		}
	}

	void showAlert( String title, String message)
	{
		 new Alert ().alert( title, message );
	}

	/**
	 * Shared by every instance and written only by chooseSample after a successful load.
	 */
	public static String currentDirectory;

	private void loadSample( String fileName )
		throws IOException
	{
		// The label is updated before the file is read.
		sampleLabel.setText( relativePath );
		sample = SampleLoader.load( fileName );
	}

	public String getSampleName()
	{
		return relativePath;
	}

	/**
	 * Set name of sample file. This name will be appended to the instruments root directory.
	 */
	public void setSampleName( String fileName )
		throws IOException
	{
		relativePath = fileName;
		// The File's string form is joined directly to fileName with no separator added, so this
		// accepts names in the form chooseSample stores, which start with the separator that
		// follows the root.
		loadSample( instrument.getDirectory() + fileName );
	}

    private static final String[] messages;
    // Decode the message table from two length-prefixed encoded strings.
    static
    {
        // There are fifteen slots, and indices 0 to 14 are the ones the code above reads.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int length = data.length();
        int segmentLength = 2;
        int index = -1;
        int mask = 67;
        boolean secondPart = false;
        while (length > 0)
        {
            index++;
            String segment = data.substring(index, index + segmentLength);
            char[] chars = segment.toCharArray();
            int pos = 0;
            do
            {
                int key;
                switch (pos % 7)
                {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 105;
                    break;
                case 4:
                    key = 49;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 105;
                    break;
                }
                // Each character is XORed with the current mask combined with a key that cycles
                // through seven values by position.
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += segmentLength;
            if (index < length)
            {
                // The character right after a segment gives the length of the next segment.
                segmentLength = data.charAt(index);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            // When the first string is used up, decoding switches once to the second string with a
            // new mask and starting length, and the loop ends after that string.
            secondPart = true;
            data = "";
            length = data.length();
            segmentLength = 'P';
            index = -1;
            mask = 61;
        }
        messages = decoded;
    }
}
