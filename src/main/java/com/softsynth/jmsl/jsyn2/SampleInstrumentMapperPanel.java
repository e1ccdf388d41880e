/*
 * Provides an editor panel that maps MIDI pitches to sample files for a SamplePlayingInstrument,
 * with audio units for auditioning them. The constructor makes sure a sample directory exists,
 * prompting with SampleFinderDialog if it does not. It then sets up a silent sine oscillator and
 * an optional sample reader feeding a LineOut, lays out the controls, fills the samples model and
 * adds a key-map panel for each pitch the instrument already has. Key-map panels live in
 * keyMapPanels, keyed by the same "pitch name" strings the pitch choice shows.
 * handleBuildInstrument writes those panels back into the instrument, and term stops the audio
 * units.
 */
package com.softsynth.jmsl.jsyn2;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVChoice;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.PVTextField;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.jsyn.data.FloatSample;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.VariableRateDataReader;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.jsyn.unitgen.VariableRateStereoReader;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicDevice;
import com.softsynth.jmsl.util.MidiPitchNamer;
import com.softsynth.jmsl.view.Alert;
import com.softsynth.jmsl.view.PVFrameAdapter;
import com.softsynth.jmsl.view.PVLabelAdapter;
import com.softsynth.jmsl.view.PVPanelAdapter;
import com.softsynth.jmsl.view.SampleFinderDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Listens to its own add, remove and browse buttons and its name field, and dispatches on the
 * event source in actionPerformed.
 */
public class SampleInstrumentMapperPanel extends PVPanelAdapter implements ActionListener
{

	/**
	 * One model object is shared with every key-map panel made in addMapping.
	 * removeSelectedMapping drops pitches from it, and handleBuildInstrument checks it for
	 * matching channel counts.
	 */
	PitchMappedSamplesModel samplesModel = new PitchMappedSamplesModel();
	private PVButton browseButton;
	private SineOscillator oscillator;
	/**
	 * Handed to each key-map panel when the panel is made. It stays null when the instrument
	 * reports -1 outputs or the model's channel count is neither 1 nor 2.
	 */
	private VariableRateDataReader sampleReader;
	private LineOut lineOut;
	private SamplePlayingInstrument instrument;
	private PVPanel mainPanel;
	private PVPanel mappingPanel;
	private PVPanel controlPanel;
	private PVLabel directoryLabel;
	private PVChoice pitchChoice;
	private PVButton addButton;
	private PVButton removeButton;
	private PVButton buildButton;
	/**
	 * Keys are choice strings made of a pitch number, a space and a pitch name. The pitch is
	 * recovered by parsing the text before the first space.
	 */
	private Hashtable keyMapPanels;
	private MidiPitchNamer pitchNamer;
	/**
	 * May be null; when set, it is repacked after the list of mappings changes so the window fits
	 * the new rows.
	 */
	private Window owner;
	private PVTextField nameField; 
	private static final String[] STRINGS;

	// Decodes the encoded string table, read as two blocks of length-prefixed chunks.
	static {
		String[] strings = new String[27];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0018';
		int pos = -1;
		int key = 102;
		boolean secondBlock = false;
		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 79;
						break;
					case 3:
						mask = 116;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 88;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\t';
			pos = -1;
			key = 96;
			secondBlock = true;
		}
		STRINGS = strings;
	}
	
	/**
	 * The directory check comes first because createControls calls getAbsolutePath on the
	 * instrument's directory.
	 */
	public SampleInstrumentMapperPanel( Window owner, SamplePlayingInstrument instrument) throws UnsupportedAudioFileException
	{
		this.instrument = instrument;
		this.owner = owner;
		if ((instrument.getDirectory() == null) || !instrument.getDirectory().exists()) {
			SampleFinderDialog sdlg = new SampleFinderDialog( STRINGS[8] + instrument.getDirectory() + STRINGS[7], STRINGS[11], instrument);
			sdlg.setVisible(true);
		}
		pitchNamer = new MidiPitchNamer();
		keyMapPanels = new Hashtable();
		initAudio();
		buildLayout();

        // Runs after the layout exists and before any panels are added, so the panels made by
        // mapAllPitches share a model already built from the instrument.
        samplesModel.build(instrument);
		mapAllPitches();
	}

	private void mapAllPitches() throws UnsupportedAudioFileException {
		int pitches[] = instrument.getPitches();
		for( int i = 0; i < pitches.length; i++ ) {
			int pitch = pitches[i];
			// Builds keys in the same format as the pitch choice, so the add and remove actions
			// find these entries under the same key.
			String chstr = pitch + " " + pitchNamer.getPitchName( pitch );
			System.out.println(STRINGS[23] + chstr);
			addMapping( chstr, instrument.getSampleFilename(pitch) );
		}
	}

	private void buildLayout() {
		mainPanel = new PVPanelAdapter();
		mainPanel.setLayout(new BorderLayout() );

		createMappingPanel();
		createControls();
		mainPanel.add( STRINGS[18], controlPanel.getComponent() );
		mainPanel.add( STRINGS[17], mappingPanel.getComponent() );
		this.add( mainPanel.getComponent() );
	}

	private void createMappingPanel() {
		mappingPanel = new PVPanelAdapter();
		// One column with as many rows as needed, so each key-map panel gets its own full-width
		// row.
		mappingPanel.setLayout( new GridLayout(0,1) );
	}

	private void createControls() {
		controlPanel = new PVPanelAdapter();
		controlPanel.setBackground( Color.white );
		// Left-aligned, with 10 pixels between the directory, pitch and name columns and no
		// vertical gap.
		controlPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 10,0) );

		PVPanel directoryPanel = new PVPanelAdapter();
		directoryPanel.setBackground( Color.yellow );
		directoryPanel.setLayout( new GridLayout(0,1) );
		
		directoryPanel.add( new PVLabelAdapter( STRINGS[14], 0 ).getComponent() );
		directoryLabel = new PVLabelAdapter( instrument.getDirectory().getAbsolutePath() );
		directoryPanel.add( directoryLabel.getComponent() );
		browseButton = JMSL.getViewFactory().createButton( STRINGS[9] );
		PVPanel browsePanel = new PVPanelAdapter();
		browsePanel.add( browseButton.getComponent() );
		directoryPanel.add( browsePanel.getComponent() );
		
		controlPanel.add( directoryPanel.getComponent() );

		pitchChoice = JMSL.getViewFactory().createChoice();
		// Lists pitches from 127 down to 1 (i=1 gives 127, i=127 gives 1), highest first, matching
		// the descending order of the mapping rows; pitch 0 is not offered.
		for( int i=1; i<128; i++ ) {
			int pitch = 128-i;
			String name = pitchNamer.getPitchName( pitch );
			pitchChoice.addChoiceItem( pitch + " " + name );
		}
		pitchChoice.selectChoiceItem( STRINGS[5] );
		
		PVPanel pitchPanel = new PVPanelAdapter();
		pitchPanel.setLayout( new GridLayout(0,1) );
		
		pitchPanel.add( new PVLabelAdapter( STRINGS[16], 0 ).getComponent() );
		pitchPanel.add( pitchChoice.getComponent() );
		addButton = JMSL.getViewFactory().createButton( STRINGS[26] );
		pitchPanel.add( addButton.getComponent() );
		removeButton = JMSL.getViewFactory().createButton( STRINGS[10] );
		pitchPanel.add( removeButton.getComponent() );
		controlPanel.add( pitchPanel.getComponent() );
		
		PVPanel namePanel = new PVPanelAdapter();
		namePanel.setLayout( new GridLayout(0,1) );
		namePanel.add( new PVLabelAdapter( STRINGS[21], 0 ).getComponent() );
		nameField = JMSL.getViewFactory().createTextField(instrument.getName() );
		namePanel.add( nameField.getComponent() );
		// Two blank labels pad the name column to four rows, matching the four rows of the pitch
		// column.
		namePanel.add( new PVLabelAdapter( "" ).getComponent() );
		namePanel.add( new PVLabelAdapter( "" ).getComponent() );
		controlPanel.add( namePanel.getComponent() );


		addButton.addActionListener( this );
		removeButton.addActionListener( this );
		browseButton.addActionListener( this );
		nameField.addActionListener( this );
	}

	private void initAudio() {
		JSynMusicDevice jdev = JSynMusicDevice.instance();
		jdev.add( oscillator = new SineOscillator() );
		// The oscillator starts silent and is wired only to line-out channel 0. Starting the
		// LineOut pulls every unit connected to it.
		oscillator.amplitude.set(0.0);
		jdev.add( lineOut = new LineOut() );
		oscillator.output.connect( 0, lineOut.input, 0 );
		if (instrument.getNumOutputs() != -1) {
			buildSampleReader();
		}
		lineOut.start();
	}

	/**
	 * Picks the reader type from the model's channel count. Stereo feeds both line-out channels,
	 * mono feeds only channel 1, and any other count prints a message and builds no reader.
	 */
	protected void buildSampleReader() {
		System.out.println(STRINGS[4]);
		JSynMusicDevice jdev = JSynMusicDevice.instance();

		if (samplesModel.getNumChannels() == 2) {

			VariableRateStereoReader reader = new VariableRateStereoReader();
			jdev.add( sampleReader = reader );
			sampleReader.output.connect( 0, lineOut.input, 0 );
			sampleReader.output.connect( 1, lineOut.input, 1 );
		} else if (samplesModel.getNumChannels() == 1) {

			VariableRateMonoReader reader = new VariableRateMonoReader();
			jdev.add( sampleReader = reader );
			sampleReader.output.connect( 0, lineOut.input, 1 );
		} else System.out.println(STRINGS[0]);
		if (sampleReader != null) sampleReader.amplitude.set(0.8);
	}

	/**
	 * Wired like buildSampleReader, but the type comes from the given sample's channel count. The
	 * new reader also replaces the sampleReader field before it is returned.
	 */
	protected VariableRateDataReader buildSampleReaderFromSample(FloatSample sample) {
		System.out.println(STRINGS[24]+sample);
		JSynMusicDevice jdev = JSynMusicDevice.instance();

		if (sample.getChannelsPerFrame() == 2) {
			VariableRateStereoReader reader = new VariableRateStereoReader();
			jdev.add( sampleReader = reader );
			sampleReader.output.connect( 0, lineOut.input, 0 );
			sampleReader.output.connect( 1, lineOut.input, 1 );
		}
		if (sample.getChannelsPerFrame() == 1) {
			VariableRateMonoReader reader = new VariableRateMonoReader();
			jdev.add( sampleReader = reader );
			sampleReader.output.connect( 0, lineOut.input, 1 );
		}
		sampleReader.amplitude.set(0.8);
		return sampleReader;
	}

	protected void handleBuildInstrument() {
		// Stops with an alert when the samples disagree on channel count or the directory is
		// missing, leaving the instrument untouched in both cases.
		if (!samplesModel.allSamplesHaveSameNumberOfChannels()) {
			showAlert(STRINGS[22], STRINGS[13]);
			return;
		}
		if ((instrument.getDirectory() == null) || !instrument.getDirectory().exists()) {
			
			showAlert(STRINGS[3], STRINGS[6]);
			return;
		} else {
			// The instrument is cleared and rebuilt from the panels alone, so a mapping removed
			// from keyMapPanels does not come back.
			instrument.clear();
			for( Enumeration keyE = keyMapPanels.keys(); keyE.hasMoreElements(); ) {
				String chstr = (String) keyE.nextElement();
				SampleInstrumentKeyMapPanel kpan = (SampleInstrumentKeyMapPanel) keyMapPanels.get(chstr);
				// A key such as "60 " plus a name gives substring(0, 2) = "60", so the pitch is
				// 60.
				int pitchIndx = new Integer( chstr.substring(0, chstr.indexOf(" ") ) ).intValue();
				String filename = kpan.getSampleName();
				// Panels with no sample chosen add no pitch to the instrument.
				if( filename != null ) {
					instrument.addSamplePitch( filename, pitchIndx );
				}
			}
			instrument.buildFromAttributes();
		}
	}

	void showAlert(String head, String txt) {
		new Alert().alert( head, txt );
	}

	private void chooseDirectory() {
		// The default prompt names the missing directory; it is replaced by a different prompt
		// when the directory already exists.
		String prompt = STRINGS[15] + instrument.getDirectory() + STRINGS[20];
		if ((instrument.getDirectory() != null) && instrument.getDirectory().exists()) {
			prompt = STRINGS[2];
		}
		SampleFinderDialog sdlg = new SampleFinderDialog( prompt, STRINGS[19], instrument );
		sdlg.setVisible(true);
		// Reads the directory again after the dialog closes, so the label shows whatever the
		// dialog set on the instrument.
		directoryLabel.setText(instrument.getDirectory().getAbsolutePath());
		this.validate();
	}

	public String getInsName() {
		return nameField.getText();
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if(src == addButton) {
			try {
				// Adding only creates an empty row with no sample, so the instrument is not
				// rebuilt here. Removing rebuilds it at once so the dropped pitch leaves the
				// instrument.
				addMapping( (String) pitchChoice.getSelectedChoiceItem(), null );
			} catch (UnsupportedAudioFileException e1) {
				e1.printStackTrace();
			}
		}
		else if(src == removeButton) {
			removeSelectedMapping();
			handleBuildInstrument();
		} else if (src == buildButton) {
			handleBuildInstrument();
		} else if (src == browseButton) {
			chooseDirectory();
		} else if (src == nameField) {
			// The name field fires when the user presses Enter, and the new text is copied to the
			// instrument.
			instrument.setName(nameField.getText()); 
		}
	}

	private void removeSelectedMapping() {
		// Only the pitch currently selected in the choice is removed. If that pitch has no row,
		// nothing happens.
		String chstr = (String) pitchChoice.getSelectedChoiceItem();
		if( keyMapPanels.containsKey( chstr ) ) {
			PVPanel pan = (PVPanel) keyMapPanels.get(chstr);
			mappingPanel.remove( pan.getComponent() );
			keyMapPanels.remove( chstr );
			System.out.println(STRINGS[25] + chstr );
			// Uses the same parsing as addMapping, so the model entry removed matches the pitch of
			// the row.
			int pitchIndx = Integer.parseInt( chstr.substring(0, chstr.indexOf(" ") ) );
			samplesModel.remove(pitchIndx);
			// Lays out the parent container again so the grid closes the gap left by the removed
			// row.
			getParent().validate();
			if( owner != null )
				owner.pack();
		}
	}

	private void addMapping( String chstr, String filename ) throws UnsupportedAudioFileException {
		// Duplicate keys are ignored, so a pitch gets at most one row. filename is null for rows
		// added with the button.
		if( ! keyMapPanels.containsKey( chstr ) ) {
			int pitchIndx = new Integer( chstr.substring(0, chstr.indexOf(" ") ) ).intValue();
			SampleInstrumentKeyMapPanel pan = new SampleInstrumentKeyMapPanel( this, instrument, oscillator, sampleReader, pitchIndx, samplesModel );
			if( filename != null )
			try {
				pan.setSampleName( filename );
			} catch (IOException e) {
				// If the sample name cannot be set, the error is printed and the row is still
				// added without a sample.
				e.printStackTrace();
			}
				
			keyMapPanels.put( chstr, pan );
			// Make Array of Key-Maps
			SampleInstrumentKeyMapPanel ksample[] = new SampleInstrumentKeyMapPanel[ keyMapPanels.size() ];
			int ksindx = 0;
			for( Enumeration en = keyMapPanels.elements(); en.hasMoreElements(); ) {
				ksample[ksindx++] = (SampleInstrumentKeyMapPanel) en.nextElement();
			}
			// Sort Array of Key-Maps
			boolean stable = false;
			// Bubble sort into descending pitch order that repeats passes until nothing swaps. For
			// example, [48,72,60] becomes [72,48,60], then [72,60,48]; a second pass makes no swap
			// and the loop ends.
			while( !stable ) {
				stable = true;
				for( int i = 0; i < ksample.length - 1; i++ ) {
					if( ksample[i].getPitchIndex() < ksample[i+1].getPitchIndex() ) {
						stable = false;
						SampleInstrumentKeyMapPanel tpan = ksample[i];
						ksample[i] = ksample[i + 1];
						ksample[i + 1] = tpan;
					}
				}
			}
			// Now put KeyMaps in mappingPanel
			mappingPanel.removeAll();
			for( int i = 0; i < ksample.length; i++ ) {
				mappingPanel.add( ksample[i].getComponent() );
			}
			if( owner != null )
				owner.pack();
		}
	}

	/**
	 * Stops the oscillator and the line output; the reader is stopped only if one was built.
	 */
	public void term() {
		oscillator.stop();
		lineOut.stop();
		if (sampleReader != null) sampleReader.stop();
	}

	/**
	 * Runs the mapper on its own: a Swing view factory, a frame, an instrument whose directory may
	 * come from a stored preference, and an opened music device.
	 */
	public static void main( String args [] ) {
		JMSL.setViewFactory( new ViewFactorySwing() );
		PVFrame frame = new PVFrameAdapter( STRINGS[1] );
		String instrumentDir = JMSL.getPreference(STRINGS[12]);
		SamplePlayingInstrument instr = new SamplePlayingInstrument();
		// The preference is used only when the instrument has no directory or that directory does
		// not exist. A null preference leaves it as it is.
		if( instr.getDirectory() == null || ! instr.getDirectory().exists() ) {
			if( instrumentDir != null )
				instr.setDirectory( new File( instrumentDir ) );
		}
		MusicDevice dev = instr.getMusicDevice();
		// The device's edit dialog is offered before open only when the device allows editing.
		if( dev.getEditEnabled() ) {
			dev.edit( (Frame) frame.getComponent() );
		}
		dev.open();
		instr.buildFromAttributes();
		SampleInstrumentMapperPanel panel;
		try {
			panel = new SampleInstrumentMapperPanel( (Frame) frame.getComponent(), instr );
			frame.add( panel.getComponent() );
			frame.pack();
			frame.setVisible( true );
			// The close listener gets the panel so that closing the frame can reach it.
			frame.addWindowListener( new SampleMapperCloseListener( panel ) );
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		}
	}
}
