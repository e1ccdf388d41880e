/*
 * Builds a panel for choosing the MIDI input and output devices of the shared JMSL.midi interface,
 * and reopens that interface whenever the user picks a different device. The constructor fills two
 * choice lists from the device names, preselects the preferred devices and wires buttons to this
 * object's listener methods. One button toggles input monitoring, which shows incoming events on a
 * label. Another toggles a repeating test shape. A third, shown only for some interfaces, picks a
 * soundbank file. Every path that needs the hardware goes through openDevices, which closes,
 * applies the stored device names and reopens. All visible strings are read by index from a table
 * decoded once at class load.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVChoice;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.midi.LabelMidiListener;
import com.softsynth.jmsl.midi.MidiIOFactory;
import com.softsynth.jmsl.midi.MidiIO_JavaSound;
import com.softsynth.jmsl.midi.MidiInstrument;
import com.softsynth.jmsl.midi.MidiParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * View which allows the user to choose the MIDI input and output devices to use.
 */
public class MidiInitPanel extends PVPanelAdapter implements ActionListener, ItemListener {

    PVButton playButton;
    PVButton inputToggleButton;
    PVButton soundbankButton;

    PVChoice inputChoice;
    PVChoice outputChoice;

    PVLabel statusLabel;

    MidiInstrument instrument;
    MusicShape shape;
    PVLabel eventLabel;
    LabelMidiListener labelListener;
    MidiParser parser;

    /**
     * Toggle states flipped by toggleMidiInput and togglePlayback; each handler reads the new
     * value to choose between opening and closing.
     */
    private boolean inputOpen = false;
    private boolean playing = false;
    /**
     * Current device selections; they stay null until a choice item is selected, and applyDevices
     * skips them while null or empty.
     */
    String outDeviceName = null;
    String inDeviceName = null;

    /**
     * Filled once by the static initializer; the array holds 30 slots, and the code reads indexes
     * 0 to 29 by number.
     */
    private static final String[] labels;

    // Decodes the string table: two encoded blocks, each split into length-prefixed parts.
    static {
    	// Each part's length is stored as the char just after the previous part; the first part's
    	// length is given directly (15, then 5 for the second block). Because start begins at -1
    	// and is pre-incremented, each substring skips the length char that precedes it.
    	String[] array = new String[30];
    	int count = 0;
    	String string = "";
    	int stringLength = string.length();
    	char ch = 15;
    	int start = -1;
    	while (stringLength > 0) {
    		array[count++] = decode(string.substring(++start, start + ch), 107);
    		if ((start += ch) >= stringLength) break;
    		ch = string.charAt(start);
    	}
    	string = "";
    	stringLength = string.length();
    	ch = 5;
    	start = -1;
    	while (stringLength > 0) {
    		array[count++] = decode(string.substring(++start, start + ch), 39);
    		if ((start += ch) >= stringLength) break;
    		ch = string.charAt(start);
    	}
    	labels = array;
    }

    /**
     * XORs each char with key ^ salt, where salt repeats with a period of 7 by position. For
     * example, index 9 gives 9 % 7 = 2, so salt is 2, and with key 107 the mask is 107 ^ 2 = 105.
     * The do-while touches index 0 before testing, so the part must be non-empty. The result is
     * interned, so equal strings share one instance.
     */
    private static String decode(String part, int key) {
    	char[] chars = part.toCharArray();
    	int index = 0;
    	do {
    		int salt;
    		switch (index % 7) {
    			case 0:
    				salt = 49;
    				break;
    			case 1:
    				salt = 116;
    				break;
    			case 2:
    				salt = 2;
    				break;
    			case 3:
    				salt = 104;
    				break;
    			case 4:
    				salt = 42;
    				break;
    			case 5:
    				salt = 31;
    				break;
    			default:
    				salt = 21;
    				break;
    		}
    		chars[index] ^= key ^ salt;
    	} while (++index < chars.length);
    	return new String(chars).intern();
    }
	
	
    /**
     * Construct a GUI for selecting the MIDI input and output devices.
     */
    public MidiInitPanel() {
        super();

        // With no MIDI interface the panel shows only a single label, and every field stays null.
        if (JMSL.midi != null) {
            PVPanel mainPanel = new PVPanelAdapter();

            mainPanel.setLayout(new FlowLayout());

            setLayout(new BorderLayout());

            inputChoice = JMSL.getViewFactory().createChoice();
            outputChoice = JMSL.getViewFactory().createChoice();

            //////////////////
            // input/output selectors
            ////////////////

            String[] deviceNames = JMSL.midi.getInputDeviceNames();
            int selectedInputChoiceIndex = -1;
            int nChoiceInputs = 0;
            // Empty names are skipped, so the preferred index counts only added items. With names
            // "A", "", "B" and preferred "B", the choice index is 1, not 2. If several names
            // match, the last match wins.
            for (int i = 0; i < deviceNames.length; i++) {
                if (!deviceNames[i].equalsIgnoreCase("")) {
                    boolean isPreferredInput = ((JMSL.midi.getPreferredInDevName() != null) && (JMSL.midi
                            .getPreferredInDevName().equalsIgnoreCase(deviceNames[i])));
                    inputChoice.addChoiceItem(deviceNames[i]);
                    if (isPreferredInput) {
                        selectedInputChoiceIndex = nChoiceInputs;
                    }
                    nChoiceInputs++;
                }
            }

            // With no usable inputs the input toggle is disabled below; the same holds for outputs
            // and the play button.
            boolean acceptInput = (nChoiceInputs > 0);

            deviceNames = JMSL.midi.getOutputDeviceNames();
            int selectedOutputChoiceIndex = -1;
            int nChoiceOutputs = 0;
            for (int i = 0; i < deviceNames.length; i++) {
                if (!deviceNames[i].equalsIgnoreCase("")) {
                    boolean isPreferredOutput = ((JMSL.midi.getPreferredOutDevName() != null) && (JMSL.midi
                            .getPreferredOutDevName().equalsIgnoreCase(deviceNames[i])));
                    outputChoice.addChoiceItem(deviceNames[i]);
                    if (isPreferredOutput) {
                        selectedOutputChoiceIndex = nChoiceOutputs;
                    }
                    nChoiceOutputs++;
                }
            }
            boolean acceptOutput = (nChoiceOutputs > 0);

            if (selectedInputChoiceIndex != -1) inputChoice.selectChoiceItem(selectedInputChoiceIndex);
            // The names are read back from the choices rather than from the preferred names, so
            // they hold whatever the choice actually selected.
            if ((inputChoice != null) && (inputChoice.getSelectedChoiceItem() != null)) {
                inDeviceName = inputChoice.getSelectedChoiceItem().toString();
            }
            if (selectedOutputChoiceIndex != -1) outputChoice.selectChoiceItem(selectedOutputChoiceIndex);
            if (outputChoice.getSelectedChoiceItem() != null) outDeviceName = outputChoice.getSelectedChoiceItem().toString();

            PVPanel devicesPanel = new PVPanelAdapter();
            devicesPanel.setLayout(new BorderLayout());

            PVPanel inputPanel = new PVPanelAdapter();
            inputPanel.setLayout(new BorderLayout());
            inputPanel.add(labels[4], new PVLabelAdapter(labels[7])
                    .getComponent());
            inputPanel.add(labels[8], inputChoice.getComponent());
            devicesPanel.add(labels[23], inputPanel.getComponent());

            PVPanel outputPanel = new PVPanelAdapter();
            outputPanel.setLayout(new BorderLayout());
            outputPanel.add(labels[28], new PVLabelAdapter(labels[18])
                    .getComponent());
            outputPanel.add(labels[14], outputChoice.getComponent());
            devicesPanel.add(labels[27], outputPanel.getComponent());

            mainPanel.add(devicesPanel.getComponent());

            //////////////////
            // status/open/play/soundbank
            ////////////////
            statusLabel = new PVLabelAdapter(describeDevices());
            inputToggleButton = JMSL.getViewFactory().createButton(labels[3]);
            if (!acceptInput) inputToggleButton.setEnabled(false);
            playButton = JMSL.getViewFactory().createButton(labels[9]);
            if (!acceptOutput) playButton.setEnabled(false);
            soundbankButton = JMSL.getViewFactory().createButton(labels[1]);
            inputToggleButton.addActionListener(this);
            playButton.addActionListener(this);
            soundbankButton.addActionListener(this);

            PVPanel buttonPanel = new PVPanelAdapter();
            buttonPanel.setLayout(new GridLayout(0, 1));
            buttonPanel.add(statusLabel.getComponent());
            buttonPanel.add(inputToggleButton.getComponent());
            buttonPanel.add(playButton.getComponent());
            // The soundbank button is added only when the interface's class name contains
            // labels[13], and never in an applet. openSoundbankChooser casts JMSL.midi to
            // MidiIO_JavaSound.
            boolean canLoadSoundbank = JMSL.midi.getClass().getName().indexOf(String.valueOf(labels[13])) != -1;
            if (canLoadSoundbank && !JMSL.getIsApplet()) buttonPanel.add(soundbankButton.getComponent());
            mainPanel.add(buttonPanel.getComponent());

            add(labels[28], mainPanel.getComponent());

            //////////////////
            // event label
            ////////////////
            eventLabel = new PVLabelAdapter(labels[17]);
            add(labels[14], eventLabel.getComponent());

            //////////////////
            // generate shape
            ////////////////
            buildShape();

            //////////////////
            // set up listeners
            ////////////////
            inputChoice.addItemListener(this);
            outputChoice.addItemListener(this);
        } else {
            add(new PVLabelAdapter(labels[12]).getComponent());
        }
    }

    /**
     * Builds the status text as labels[29] + input name + labels[10] + output name; a null name
     * appears as "null".
     */
    String describeDevices() {
        return new StringBuilder().append(labels[29]).append(inDeviceName).append(labels[10]).append(outDeviceName).toString();
    }

    /**
     * ItemListener method.
     */
    public void itemStateChanged(ItemEvent e) {

        // The status label is refreshed on every event, but the devices are reopened only when a
        // name changes, compared case-insensitively.
        boolean needsToChange = false;

        if ((e.getSource() == inputChoice) && (!inputChoice.getSelectedChoiceItem().toString().equalsIgnoreCase(""))) {
            if (!inDeviceName.equalsIgnoreCase(inputChoice.getSelectedChoiceItem().toString())) {
                inDeviceName = inputChoice.getSelectedChoiceItem().toString();
                needsToChange = true;
            }
        }
        if ((e.getSource() == outputChoice) && (!outputChoice.getSelectedChoiceItem().toString().equalsIgnoreCase(""))) {
            if (!outDeviceName.equalsIgnoreCase(outputChoice.getSelectedChoiceItem().toString())) {
                outDeviceName = outputChoice.getSelectedChoiceItem().toString();
                needsToChange = true;
            }
        }
        if (statusLabel != null) statusLabel.setText(describeDevices());

        if (needsToChange) {
            openDevices();
        }
    }

    /**
     * ActionListener method.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == inputToggleButton) {
            toggleMidiInput();
        }
        if (source == playButton) {
            togglePlayback();
        }
        if (source == soundbankButton) {
            openSoundbankChooser();
        }
    }

    /**
     * Starts the chooser in the directory remembered under preference key labels[19], and saves
     * the chosen file's parent there. After setting the soundbank it reopens the devices.
     */
    private void openSoundbankChooser() {
        String preferenceKey = labels[19];
        JFileChooser fc = new JFileChooser();
        if (JMSL.getPreference(preferenceKey) != null) fc.setCurrentDirectory(new File(JMSL.getPreference(preferenceKey)));

        fc.setFileFilter(new SoundbankFileFilter(this));

        int returnVal = fc.showOpenDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File soundbankFile = fc.getSelectedFile();
            if (soundbankFile != null) {
                JMSL.setPreference(preferenceKey, fc.getSelectedFile().getParent());
                ((MidiIO_JavaSound) JMSL.midi).setSoundbankFile(soundbankFile);
                openDevices();
            }
        }
    }

    /**
     * The flag flips first. If opening fails it is set back, so the button label and the state
     * stay consistent.
     */
    void toggleMidiInput() {
        inputOpen = !inputOpen;
        if (inputOpen) {
            try {
                if (!openDevices()) {
                    inputOpen = false;
                    return;
                }

                // A new parser is registered on each open. Its LabelMidiListener writes incoming
                // events to eventLabel. Play is disabled while monitoring.
                parser = new MidiParser();
                JMSL.midi.addMidiParser(parser);
                labelListener = new LabelMidiListener(eventLabel);
                parser.addMidiListener(labelListener);
                inputToggleButton.setLabel(labels[21]);
                playButton.setEnabled(false);
            } catch (Throwable e) {
                Alert alert = new Alert(new Frame(), labels[2], e.toString());
                alert.setVisible(true);
            }
        } else {
            try {
                // Closing detaches the parser and closes the whole MIDI interface, then re-enables
                // play.
                JMSL.midi.removeMidiParser(parser);
                JMSL.midi.close();
                inputToggleButton.setLabel(labels[0]);
                playButton.setEnabled(true);
            } catch (Throwable e) {
                Alert alert = new Alert(new Frame(), labels[24], e.toString());
                alert.setVisible(true);
            }
        }
    }

    /**
     * Closing before applying the names makes the new device choices take effect on the following
     * open. On failure it shows an alert and returns false, so callers can undo their toggle.
     */
    private boolean openDevices() {
        boolean isOpen;
        JMSL.midi.close();
        applyDevices();
        isOpen = JMSL.midi.open();
        if (!isOpen) {
            Alert alert = new Alert(new Frame(), labels[26], labels[11]);
            alert.setVisible(true);
        }
        return isOpen;
    }

    /**
     * Null or empty names are skipped, so the interface keeps its current device for that
     * direction.
     */
    private void applyDevices() {
        if ((inDeviceName != null) && (!inDeviceName.equalsIgnoreCase(""))) JMSL.midi.setInDevice(inDeviceName);
        if ((outDeviceName != null) && (!outDeviceName.equalsIgnoreCase(""))) JMSL.midi.setOutDevice(outDeviceName);
    }

    /**
     * While playing, the input toggle is disabled, mirroring toggleMidiInput.
     */
    void togglePlayback() {
        playing = !playing;
        if (playing) {
            try {
                inputToggleButton.setEnabled(false);
                playButton.setLabel(labels[15]);
                boolean isOpen = openDevices();
                // On open failure the method calls itself once. With playing now true, that call
                // takes the stop branch, restoring the label, re-enabling input and stopping the
                // shape.
                if (!isOpen) {
                    System.out.println(labels[22]);
                    togglePlayback();
                    return;
                }
                // The shape is launched at the current JMSL time, and the catch stops it if
                // launching throws.
                shape.launch(JMSL.now());
            } catch (Throwable t) {
                System.err.println(labels[20]);
                t.printStackTrace();
                stopShape();
            }
        } else {
            inputToggleButton.setEnabled(true);
            playButton.setLabel(labels[6]);
            stopShape();
        }
    }

    /**
     * finishAll is called only while the shape runs, so stopping an idle shape does nothing.
     */
    private void stopShape() {
        if (shape.isRunning()) {
            shape.finishAll();
        }
    }

    /**
     * Reapplies the stored device names to the interface. If input monitoring was ever opened, it
     * also detaches the listener and parser.
     */
    public void cleanup() {
        applyDevices();
        if (parser != null) {
            parser.removeMidiListener(labelListener);
            JMSL.midi.removeMidiParser(parser);
        }
    }

    void buildShape() {
        // Builds a shape of dimension 4 with six elements. The second value rises by 2 from 60 to
        // 70, and the other three values stay constant.
        instrument = new MidiInstrument(1);
        shape = new MusicShape(4);

        shape.add(0.5, 60.0, 64.0, 0.2);
        shape.add(0.5, 62.0, 64.0, 0.2);
        shape.add(0.5, 64.0, 64.0, 0.2);
        shape.add(0.5, 66.0, 64.0, 0.2);
        shape.add(0.5, 68.0, 64.0, 0.2);
        shape.add(0.5, 70.0, 64.0, 0.2);

        shape.setInstrument(instrument);

        // The large repeat count keeps the shape looping until stopShape finishes it.
        shape.setRepeats(10000);
    }

    // Test by constructing the view as a stand-alone application.
    public static void main(String args[]) {

        JMSL.clock.setAdvance(0.01);

        // Establish the default MIDI interface.
        try {
            // If the factory throws, JMSL.midi keeps its previous value. A null interface makes
            // the constructor show only its fallback label.
            JMSL.midi = (new MidiIOFactory()).getMidiIO(labels[25]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        System.out.println(labels[16]);

        // Construct the panel and the parent window.
        MidiInitPanel p = new MidiInitPanel();
        PVFrame f = new PVFrameAdapter(labels[5]);
        f.addWindowListener(new ClosePanelListener(p));
        f.add(p.getComponent());
        f.pack();
        f.setVisible(true);
    }

    /**
     * Stops the shape without changing the playing flag or the button states.
     */
    public void stopPlayback() {
        stopShape();
    }

}
