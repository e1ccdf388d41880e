package com.softsynth.jmsl.jsyn;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.Instrument;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.Mixer;
import com.softsynth.jmsl.MixerFader;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.PanAmpPair;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.jmsl.view.PanAmpPanel;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.BusReader;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.circuits.FilteredSawtoothBL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Abstraction of a Mixer built in JSyn.
 */

public class JSynMixer implements Mixer {

	private Vector faders;
	private Vector faderUnits;
	private BusReader leftBusReader;
	private BusReader rightBusReader;
	private LineOut lineOut;
	private PVPanel mainPanel; // container for recording panel
	private PVPanel recordPanel; // container for WAVRecorderPanel
	private final PVButton recordButton = JMSL.getViewFactory().createButton(strings[8]);
	Font font = new Font(strings[14], Font.PLAIN, 9);
	private String recordDirectory = null;
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 2;
		int pos = -1;
		int key = 24;
		boolean second = false;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (second)
				break;
			second = true;
			packed = "";
			packedLength = "".length();
			chunkLength = 3;
			pos = -1;
			key = 57;
		}
		strings = decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int j = 0;
		do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 70;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 119;
				break;
			case 4:
				mask = 66;
				break;
			case 5:
				mask = 43;
				break;
			default:
				mask = 91;
				break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}

	public JSynMixer() {
		faderUnits = new Vector();
		faders = new Vector();
		leftBusReader = new BusReader();
		rightBusReader = new BusReader();
		lineOut = new LineOut();
		leftBusReader.output.connect(0, lineOut.input, 0);
		rightBusReader.output.connect(0, lineOut.input, 1);
	}

	@Override
	public int getNumFaders() {
		return faders.size();
	}

	/**
	 * Returns the left bus (channel 0) or right bus (channel 1) which is being
	 * written to by this Mixer.
	 */
	public SynthOutput getOutput(int channelNumber) {
		if (channelNumber == 0)
			return leftBusReader.output;
		else
			return rightBusReader.output;
	}

	/**
	 * @see #addInstrument(Instrument,double,double) This method defaults to center pan and 0.5
	 *      amplitude.
	 */
	@Override
	public int addInstrument(Instrument ins) {
		return addInstrument(ins, 0.5, 0.5);
	}

	/**
	 * Add a single or multiplexed Instrument into the Mixer. An appropriate
	 * number of faders will be added to the mixer to accommodate the Instrument.
	 * 
	 * @see #getPan
	 * @see #getAmp
	 * @return int the number of output channels input from ins on the Mixer.
	 */
	@Override
	public int addInstrument(Instrument ins, double pan, double amp) {
		int i;
		int numOuts = ins.getNumOutputs();

		boolean sIns = FreqSynthNoteInstrument.getSharedTag() != null;
		boolean skipCheck;

		for (i = 0, skipCheck = sIns; skipCheck || i < numOuts; i++, skipCheck = false) {
			FaderUnit unit = new FaderUnit();
			faderUnits.addElement(unit);
			unit.start();
			unit.leftBusWriter.busOutput.connect(leftBusReader.busInput);
			unit.rightBusWriter.busOutput.connect(rightBusReader.busInput);
			SynthOutput insOut = (SynthOutput) ins.getOutput(i);
			insOut.connect(0, unit.input, 0);
			MixerFader fader = new MixerFader();
			fader.setInstrument(ins);
			fader.setAssociatedFaderIndex(faders.size());
			fader.setMixer(this);
			fader.setPanAmpPair(new PanAmpPair(faders.size(), pan, amp));
			faders.addElement(fader);
		}

		return numOuts;
	}

	/**
	 * Removes an Instrument from the Mixer. See addInstrument()
	 * 
	 * @see #addInstrument(Instrument)
	 */
	@Override
	public void removeInstrument(Instrument ins) {
		int i;
		Enumeration e;

		Vector removeFaders = new Vector();
		Vector removeFaderUnits = new Vector();

		for (i = 0, e = faders.elements(); e.hasMoreElements(); i++) {
			MixerFader fader = (MixerFader) e.nextElement();
			if (fader.getInstrument().equals(ins)) {
				removeFaders.addElement(fader);
				FaderUnit faderUnit = (FaderUnit) faderUnits.elementAt(i);
				removeFaderUnits.addElement(faderUnit);
			}
		}

		for (e = removeFaders.elements(); e.hasMoreElements();)
			faders.removeElement(e.nextElement());

		for (e = removeFaderUnits.elements(); e.hasMoreElements();) {
			FaderUnit faderUnit = (FaderUnit) e.nextElement();
			faderUnits.removeElement(faderUnit);
			faderUnit.stop();
			faderUnit.delete();
		}
	}

	/**
	 * Sets a fader to mute or not.
	 * 
	 * @param index the fader index to change mute state
	 * @param mute the new mute state for index
	 */
	@Override
	public void setFaderMute(int index, boolean mute) {
		MixerFader fader = (MixerFader) faders.elementAt(index);
		fader.setMute(mute);

		FaderUnit faderUnit = (FaderUnit) faderUnits.elementAt(index);
		faderUnit.mute(mute || (!fader.isSolo() && hasSoloFader()));
	}

	private boolean hasSoloFader() {
		Enumeration e;
		boolean skipCheck;
		boolean soloFaders = false;

		boolean sIns = FreqSynthNoteInstrument.getSharedTag() != null;

		for (e = faders.elements(), skipCheck = sIns; skipCheck || (sIns || !soloFaders) && e.hasMoreElements(); skipCheck = false)
			soloFaders |= ((MixerFader) e.nextElement()).isSolo();

		return soloFaders;
	}

	/**
	 * Sets a fader to solo or not. While any fader is solo, only the solo
	 * faders that are not muted are heard.
	 * 
	 * @param index the fader index to check/change solo state
	 * @param solo the new solo state for index
	 */
	@Override
	public void setFaderSolo(int index, boolean solo) {
		int i;
		Enumeration e;
		boolean skipCheck;

		boolean sIns = FreqSynthNoteInstrument.getSharedTag() != null;
		MixerFader fader = (MixerFader) faders.elementAt(index);

		fader.setSolo(solo);

		boolean noSoloFader = !hasSoloFader();
		System.out.println(strings[10] + noSoloFader);
		System.out.println(strings[22] + index + strings[0] + solo);

		for (i = 0, e = faders.elements(), skipCheck = sIns; skipCheck || e.hasMoreElements(); i++, skipCheck = false) {
			fader = (MixerFader) e.nextElement();
			boolean mute = fader.isMute();
			FaderUnit faderUnit = (FaderUnit) faderUnits.elementAt(i);
			System.out.println(i + strings[15] + faderUnit);

			boolean audible = (fader.isSolo() || noSoloFader) && !mute;
			if (audible) {
				System.out.println(strings[7] + i);
				faderUnit.mute(false);
			}
			if (!audible) {
				System.out.println(strings[3] + i);
				faderUnit.mute(true);
			}
		}
	}

	/**
	 * Returns whether a fader is set to mute or not.
	 * 
	 * @param index the fader index to query
	 */
	@Override
	public boolean getFaderMute(int index) {
		return ((MixerFader) faders.elementAt(index)).isMute();
	}

	/**
	 * Returns whether a fader is set to solo or not.
	 * 
	 * @param index the fader index to query
	 */
	@Override
	public boolean getFaderSolo(int index) {
		return ((MixerFader) faders.elementAt(index)).isSolo();
	}

	@Override
	public void muteChange(int index, boolean state) {
		setFaderMute(index, state);
	}

	@Override
	public void soloChange(int index, boolean state) {
		setFaderSolo(index, state);
	}

	@Override
	public void repatch(Instrument ins) {
		int i;
		Enumeration e;
		int outIndex = 0;

		for (i = 0, e = faders.elements(); e.hasMoreElements(); i++) {
			MixerFader fader = (MixerFader) e.nextElement();
			if (fader.getInstrument().equals(ins)) {
				FaderUnit faderUnit = (FaderUnit) faderUnits.elementAt(i);
				SynthOutput insOut = (SynthOutput) ins.getOutput(outIndex++);
				insOut.connect(0, faderUnit.input, 0);
			}
		}
	}

	@Override
	public Instrument getInstrument(int index) {
		return ((MixerFader) faders.elementAt(index)).getInstrument();
	}

	/**
	 * Returns an int array which is the indexes for the faders which receive
	 * input from ins. For ordered access to these faders, this is constructed
	 * sequentially within the Mixer.
	 */
	@Override
	public int[] getFaderIndexes(Instrument ins) {
		int i;
		int count = 0;

		for (i = 0; i < getNumFaders(); i++)
			if (getInstrument(i) == ins)
				count++;

		if (count == 0)
			return null;

		int faderIndexes[] = new int[count];

		for (i = 0, count = 0; i < getNumFaders(); i++)
			if (getInstrument(i) == ins)
				faderIndexes[count++] = i;

		return faderIndexes;
	}

	@Override
	public void start() {
		int i;
		Enumeration e;
		leftBusReader.start();
		rightBusReader.start();
		lineOut.start();
		for (i = 0, e = faderUnits.elements(); e.hasMoreElements(); i++) {
			FaderUnit faderUnit = (FaderUnit) e.nextElement();
			panAmpChange(i, getPan(i), getAmp(i));
			faderUnit.start();
		}
	}

	@Override
	public void stop() {
		Enumeration e;
		leftBusReader.stop();
		rightBusReader.stop();
		lineOut.stop();
		for (e = faderUnits.elements(); e.hasMoreElements();)
			((FaderUnit) e.nextElement()).stop();
	}

	/**
	 * @param index the fader index
	 * @param pan the pan for index; 0.0 = left, 0.5 = center, 1.0 = right
	 * @param amp amplitude percentage; 0.0 ... 1.0
	 */
	@Override
	public void panAmpChange(int index, double pan, double amp) {
		double leftAmp = amp * (1.0 - pan), rightAmp = amp * pan;

		FaderUnit faderUnit = (FaderUnit) faderUnits.elementAt(index);
		faderUnit.leftGain.set(leftAmp);
		faderUnit.rightGain.set(rightAmp);

		PanAmpPair panAmp = ((MixerFader) faders.elementAt(index))
				.getPanAmpPair();
		panAmp.setAmp(amp);
		panAmp.setPan(pan);
	}

	/**
	 * Returns the pan for the fader; 0.0 = left, 0.5 = center, 1.0 = right.
	 */
	@Override
	public double getPan(int index)
	{
		PanAmpPair panAmp = ((MixerFader) faders.elementAt(index)).getPanAmpPair();
		return panAmp.getPan();
	}

	/**
		 * Returns amplitude percentage of the fader; 0.0 ... 1.0
		 */
	@Override
	public double getAmp(int index)
	{
		PanAmpPair panAmp = ((MixerFader) faders.elementAt(index)).getPanAmpPair();
		return panAmp.getAmp();
	}

	@Override
	public Component getGUIComponent() {
		if (mainPanel == null) // GUI does not exist yet
		{

			mainPanel = JMSL.getViewFactory().createPanel();
			mainPanel.setLayout(new BorderLayout());

			PVPanel directoryPanel = JMSL.getViewFactory().createPanel();
			directoryPanel.setLayout(new BorderLayout());

			PVButton chooseDirectoryButton = JMSL.getViewFactory().createButton(
					strings[18]);
			chooseDirectoryButton.setFont(font);

			PVLabel directoryLabel = JMSL.getViewFactory().createLabel(strings[26]);
			directoryLabel.setFont(font);
			directoryLabel.setAlignment(0);

			chooseDirectoryButton.addActionListener(new ChooseDirectoryListener(this, directoryLabel));

			PVPanel buttonPanel = JMSL.getViewFactory().createPanel();
			buttonPanel.add(chooseDirectoryButton.getComponent());

			directoryPanel.add(strings[6], buttonPanel.getComponent());
			directoryPanel.add(strings[5], directoryLabel.getComponent());

			recordPanel = JMSL.getViewFactory().createPanel();
			recordPanel.setLayout(new BorderLayout());

			PVPanel recordButtonPanel = JMSL.getViewFactory().createPanel();
			recordButton.setFont(font);
			recordButtonPanel.add(recordButton.getComponent());
			if (JMSL.getIsApplet())
				recordButton.setEnabled(false);

			recordPanel.add(recordButtonPanel.getComponent());

			recordButton.addActionListener(new RecordButtonListener(this));

			PVUsageDisplay usagePanel = new PVUsageDisplay();
			usagePanel.setFont(font);

			PVPanel jmslPanel = JMSL.getViewFactory().createPanel();
			jmslPanel.setLayout(new BorderLayout());
			jmslPanel.add(strings[20], recordPanel.getComponent());
			jmslPanel.add(strings[2], usagePanel.getComponent());
			jmslPanel.add(strings[5], directoryPanel.getComponent());

			mainPanel.add(strings[20], jmslPanel.getComponent());
		}

		return mainPanel.getComponent();
	}

	public boolean hasExtension(String source, String extension) {
		if (source.length() <= 4)
			return false;
		else
			return extension.regionMatches(true, 0, source, source.length() - 3, 3);
	}

	PVButton getRecordButton() {
		return recordButton;
	}

	/** Name of the preference holding the folder that recordings go to. */
	static String getRecordDirectoryKey() {
		return strings[1];
	}

	/**
	 * Prompt the user for an output file for recording. If the file they choose
	 * does not have the expected extension, then that extension will be
	 * appended to the file choice.
	 */
	void chooseRecordingFile() {
		try {
			recordDirectory = JMSL.getPreference(strings[1]);
			if (recordDirectory == null)
				recordDirectory = System.getProperty(strings[21]);

			Frame owner = new Frame();
			FileDialog dialog = new FileDialog(owner, strings[11], FileDialog.SAVE);
			dialog.setDirectory(recordDirectory);
			dialog.setVisible(true);
			String dirName = dialog.getDirectory();
			String fileName = dialog.getFile();
			owner.dispose();

			if (dirName != null && fileName != null) {
				recordDirectory = dirName;
				JMSL.setPreference(strings[12], dirName);
				String newName = dirName + fileName;
				if (!hasExtension(newName, strings[25]))
					newName += strings[23];

				WAVRecorderPanel recorderPanel = new WAVRecorderPanel();
				recorderPanel.setFont(font);
				recorderPanel.buildWAVRecorder(newName, 2);
				recorderPanel.connect(getOutput(0), 0); // left
				recorderPanel.connect(getOutput(1), 1); // right
				recordPanel.add(strings[17], recorderPanel.getComponent());
				mainPanel.getComponent().getParent().validate();
				recorderPanel
						.addWAVRecorderPanelListener(new RecorderPanelListener(this, recorderPanel));
			} else
				recordButton.setEnabled(true);
		} catch (IOException e) {
			System.err.println(strings[4] + e);
		}
	}

	/**
	 * Test program: plays two instruments through a mixer, then removes the
	 * second one and rebuilds the GUI.
	 */
	public static void main(String args[]) {
		int i;
		boolean skipCheck;

		JMSL.setViewFactory(new ViewFactorySwing());

		boolean sIns = FreqSynthNoteInstrument.getSharedTag() != null;

		PVFrame frame = JMSL.getViewFactory().createFrame(strings[16]);
		frame.addWindowListener(new EngineShutdownAdapter());

		JMSL.clock.setAdvance(0.1);

		JSynInsFromClassName ins1 = new JSynInsFromClassName();
		ins1.setName(strings[24]);
		ins1.getMusicDevice().edit((Frame) frame.getComponent());
		ins1.getMusicDevice().open();
		ins1.setMaxVoices(4);
		ins1.setSynthNoteClassName(FilteredSawtoothBL.class
				.getName());
		try {
			ins1.buildFromAttributes();
			MusicShape shape1 = new MusicShape(4);
			shape1.add(0.5, 60.0, 0.5, 0.28);
			shape1.add(0.5, 60.0 + 12.0, 0.5, 0.28);

			shape1.setRepeats(10000);
			shape1.setInstrument(ins1);

			JSynInsFromClassName ins2 = new JSynInsFromClassName(
					4, strings[13]);
			ins2.setName(strings[9]);
			MusicShape shape2 = new MusicShape(4);
			shape2.add(0.75, 60.0 + 7.0, 0.5, 1.68);
			shape2.add(0.75, 60.0 + 7.0 + 12.0, 0.5, 1.68);

			shape2.setRepeats(10000);
			shape2.setInstrument(ins2);

			JSynMixer mixer = new JSynMixer();
			mixer.addInstrument(ins1);
			mixer.addInstrument(ins2);
			mixer.start();

			ParallelCollection collection = new ParallelCollection();
			collection.add(shape1);
			collection.add(shape2);
			collection.launch(JMSL.now());

			PVPanel outer_jmslPanel = JMSL.getViewFactory().createPanel();
			outer_jmslPanel.setLayout(new GridLayout(1, 0, 0, 0));

			for (i = 0, skipCheck = sIns; skipCheck || i < mixer.getNumFaders(); i++, skipCheck = false) {
				PanAmpPanel pap = new PanAmpPanel(0.5, 0.5, mixer);
				pap.setFaderName(mixer.getInstrument(i).getName());
				outer_jmslPanel.add(pap.getComponent());
			}

			outer_jmslPanel.add(mixer.getGUIComponent());

			frame.add(outer_jmslPanel.getComponent());
			frame.pack();
			frame.setVisible(true);

			// Remove second instrument
			Thread.sleep(3000);
			System.out.println(strings[19]);
			mixer.removeInstrument(ins2);

			// Re-create GUI with remaining instrument
			outer_jmslPanel.removeAll();
			PanAmpPanel.resetIndex();
			for (i = 0, skipCheck = sIns; skipCheck || i < mixer.getNumFaders(); i++, skipCheck = false) {
				PanAmpPanel pap = new PanAmpPanel(0.5, 0.5, mixer);
				pap.setFaderName(mixer.getInstrument(i).getName());
				outer_jmslPanel.add(pap.getComponent());
			}

			outer_jmslPanel.add(mixer.getGUIComponent());
			frame.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
