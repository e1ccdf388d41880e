/*
 * Builds one row of a sample-to-key mapping panel: a label with the pitch number and name, a
 * button that sounds a reference sine tone at the instrument's tuning for that pitch, a loop
 * button that plays the chosen sample repeatedly through a data reader, and a button that opens a
 * file dialog to pick a sample. Every button press arrives at actionPerformed, which dispatches to
 * the tone toggle, chooseSampleFile or toggleLoop. Choosing a file loads it, records its name
 * relative to the instrument directory in the shared pitch model, and asks the mapper panel to
 * rebuild the instrument. Visible text comes from a static table filled when the class loads.
 */
package com.softsynth.jmsl.jsyn2;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVLabel;
import com.jsyn.data.FloatSample;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.VariableRateDataReader;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.util.MidiPitchNamer;
import com.softsynth.jmsl.view.Alert;
import com.softsynth.jmsl.view.PVLabelAdapter;
import com.softsynth.jmsl.view.PVPanelAdapter;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Panel that maps a sample to a single key.
 * Tests a sample for the key.
 */
public class SampleInstrumentKeyMapPanel extends PVPanelAdapter implements
		ActionListener {
	/**
	 * Indexed by the constructor and handlers for button labels, dialog titles, alerts and console
	 * output.
	 */
	private static final String[] messages;

	// Decodes the encoded message table, read in two parts with different keys.
	static {
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '1';
		int position = -1;
		int key = 102;
		boolean lastPart = false;
		// The first chunk of each part takes its length from chunkLength's starting character code
		// (49 for '1', 32 for ' '); each later chunk is preceded by a character whose code is its
		// length, which the increment at the top of the loop steps over.
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				// The seven masks cycle by index mod 7 and are combined with the part's key; for
				// example index 8 uses mask 16, so with key 102 that character is XORed with
				// 102^16 = 118.
				switch (index % 7) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 126;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// When a part runs out, the second part starts with key 103, and lastPart stops the
			// loop after it instead of restarting a third time.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!lastPart) {
				data = "";
				dataLength = data.length();
				chunkLength = ' ';
				position = -1;
				key = 103;
				lastPart = true;
			} else {
				break;
			}
		}
		messages = decoded;
	}

	private VariableRateDataReader dataReader;
	private SampleInstrumentMapperPanel mapperPanel;
	private PVLabel pitchLabel;
	/**
	 * Serves as the pitch for the displayed name, the tuning lookup and the key under which the
	 * sample is stored in the model.
	 */
	private int pitchIndex;
	private PVButton chooseButton;
	private PVButton loopButton;
	private PVLabel sampleLabel;
	private PVButton toneButton;
	private boolean toneOn = false;
	private boolean loopOn = false;
	private MidiPitchNamer pitchNamer;
	private SamplePlayingInstrument instrument;
	private String sampleName;
	/**
	 * Static, so every row's file dialog opens in whichever directory was last chosen in any row.
	 */
	public static String currentDirectory;
	private FloatSample sample;
	private SineOscillator oscillator;
	PitchMappedSamplesModel pitchModel;

	public SampleInstrumentKeyMapPanel(
			SampleInstrumentMapperPanel mapperPanel,
			SamplePlayingInstrument instrument,
			SineOscillator oscillator,
			VariableRateDataReader dataReader, int pitchIndex,
			PitchMappedSamplesModel pitchedSamplesModel) {
		super();
		this.oscillator = oscillator;
		this.instrument = instrument;
		this.pitchIndex = pitchIndex;
		this.mapperPanel = mapperPanel;
		this.dataReader = dataReader;
		pitchNamer = new MidiPitchNamer();
		pitchModel = pitchedSamplesModel;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		pitchLabel = new PVLabelAdapter(pitchIndex + " " + pitchNamer.getPitchName(pitchIndex));
		add(pitchLabel.getComponent());
		toneButton = JMSL.getViewFactory()
				.createButton(messages[5]);
		add(toneButton.getComponent());
		loopButton = JMSL.getViewFactory().createButton(
				messages[8]);
		add(loopButton.getComponent());
		loopButton.setEnabled(false);
		chooseButton = JMSL.getViewFactory().createButton(
				messages[14]);
		add(chooseButton.getComponent());
		sampleLabel = new PVLabelAdapter(
				messages[6]);
		add(sampleLabel.getComponent());
		toneButton.addActionListener(this);
		chooseButton.addActionListener(this);
		loopButton.addActionListener(this);
	}

	public int getPitchIndex() {
		return pitchIndex;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When the marker is non-null, the handler returns after the first matching button instead
		// of also testing the others.
		String marker = JSynSimpleUnitVoiceInstrument.getSharedValue();
		if (e.getSource() == toneButton) {
			toneBlock: {
				if (toneOn) {
					oscillator.amplitude.set(0.0);
					toneButton
							.setLabel(messages[1]);
					if (marker != null) break toneBlock;
				}
				// The tone is started at the tuning's frequency for this pitch with amplitude 0.5;
				// turning it off only sets amplitude to 0, leaving the oscillator running.
				double frequency = instrument.getTuning()
						.getFrequency(pitchIndex);
				System.out.println(
						messages[15]
								+ pitchIndex
								+ messages[9]
								+ frequency);
				oscillator.frequency.set(frequency);
				oscillator.amplitude.set(0.5);
				toneButton
						.setLabel(messages[17]);
			}
			toneOn = !toneOn;
			if (marker != null) return;
		}
		if (e.getSource() == chooseButton) {
			chooseSampleFile();
			if (marker != null) return;

		}
		if (e.getSource() == loopButton) {
			toggleLoop();
		}
	}

	private void toggleLoop() {
		String marker = JSynSimpleUnitVoiceInstrument.getSharedValue();
		// With no sample loaded, the method only prints the console message.
		if (sample != null) {
			loopOn = !loopOn;
			if (loopOn) {
				loopButton
						.setLabel(messages[10]);
				if (marker == null) {
					loopButton
							.setLabel(messages[12]);
				}
			} else {
				loopButton
						.setLabel(messages[12]);
			}

			// The reader is built lazily from the mapper panel on first use and then reused.
			if (dataReader == null) {
				dataReader = mapperPanel
						.buildSampleReaderFromSample(sample);
			}
			// Clearing first makes stopping silence the sample and keeps starting from stacking a
			// second loop on an old one.
			dataReader.dataQueue.clear();
			if (!loopOn) {
				return;
			}
			// Setting the rate to the sample's frame rate plays it at its recorded pitch.
			dataReader.rate.set(sample.getFrameRate());
			dataReader.dataQueue.queueLoop(sample);
			if (marker != null) return;
		}
		System.out.println(messages[16]);
	}

	private void chooseSampleFile() {
		String marker = JSynSimpleUnitVoiceInstrument.getSharedValue();
		try {
			// A throwaway frame serves as owner for the modal dialog and is disposed once the
			// dialog closes.
			Frame frame = new Frame();
			FileDialog dialog = new FileDialog(frame,
					messages[2]
							+ pitchIndex
							+ messages[11]
							+ pitchNamer.getPitchName(pitchIndex) + "",
					FileDialog.LOAD);
			String directory = instrument.getDirectory()
					.getAbsolutePath();
			// A directory chosen earlier in any row overrides the instrument's directory.
			if (currentDirectory != null)
				directory = currentDirectory;
			if (directory != null
					&& (directory.endsWith("") || directory
							.endsWith(""))) {
				directory = directory.substring(0,
						directory.length() - 1);
			}
			if (directory != null)
				dialog.setDirectory(directory.replace('/',
						File.separatorChar));
			dialog.setVisible(true);
			frame.dispose();
			String file = dialog.getFile();
			// A cancelled dialog yields a null file, so the method returns with the panel
			// unchanged.
			if (file != null && dialog.getDirectory() != null) {
				file = new File(dialog.getDirectory(), file)
						.getAbsolutePath();
			} else {
				return;
			}
			// The chosen path is checked for the instrument directory because the stored name is
			// whatever follows its length; for a directory "/s" and file "/s/a.wav" the name
			// becomes "/a.wav".
			if (file.indexOf(instrument.getDirectory()
					.getAbsolutePath()) == -1) {
				showAlert(messages[4],
						messages[7]);
				if (marker != null) return;
			}
			this.sampleName = file.substring(instrument.getDirectory()
					.getAbsolutePath().length());
			loadSample(file);
			currentDirectory = dialog.getDirectory();
			mapperPanel.handleBuildInstrument();
			loopButton.setEnabled(true);
		} catch (Exception e) {
			System.out.println(
					messages[13] + e);
			e.printStackTrace();
		}
	}

	void showAlert(String title, String message) {
		new Alert().alert(title, message);
	}

	private void loadSample(String file) throws IOException,
			UnsupportedAudioFileException {
		sample = SampleLoader.load(file);
		sampleLabel.setText(sampleName);
		loopButton.setEnabled(true);
		// Each row's channel count is recorded so the model can check that all mapped samples
		// agree, with an alert if they do not.
		pitchModel.add(this.getPitchIndex(), sampleName, sample.getChannelsPerFrame());
		if(!pitchModel.allSamplesHaveSameNumberOfChannels()) {
			showAlert(messages[3], messages[0]);
		}
	}

	public String getSampleName() {
		return sampleName;
	}

	public void setSampleName(String sampleName) throws IOException,
			UnsupportedAudioFileException {
		this.sampleName = sampleName;
		// Resolves the relative name against the instrument directory, the inverse of the prefix
		// stripping in chooseSampleFile; unlike that path it does not rebuild the instrument or
		// update the shared directory.
		loadSample(new File(instrument.getDirectory(), sampleName).getAbsolutePath());
	}

};
