/*
 * Builds a dialog for choosing the flags, frame rate and input and output devices of a
 * JSynMusicDevice, and pushes each change to the device as soon as the user makes it. The flag and
 * rate boxes and the two device selectors all report to one itemStateChanged handler. A toggle
 * button opens the device and plays a test tone, and a second press stops the tone and closes the
 * device. While the tone plays, the Close button and both device selectors are disabled.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVPanel;
import com.lorvolix.portview.PVRadioGroup;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.JSynMusicDevice;
import com.softsynth.jsyn.LineIn;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SineOscillator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Control the Jsyn initialization dialog. Used to select the initialization flags for the
 * underlying Jsyn sound engine.
 */
public class JSynInitDialog extends PVDialogAdapter implements ItemListener, ActionListener
{
    /**
     * itemStateChanged maps these three flag boxes to the flag values 96, 0 and 32.
     */
    private PVCheckbox flags96Checkbox;
    private PVCheckbox defaultFlagsCheckbox;
    private PVCheckbox flags32Checkbox;
    private PVCheckbox rate44kCheckbox;
    private PVCheckbox rate22kCheckbox;

    private JSynMusicDevice device;

    private PVButton closeButton;
    private PVButton toggleButton;
    private SineOscillator osc;
    private LineOut output;
    private LineIn input;

    /**
     * Flipped by toggleTone before it calls startTone or stopTone, so it is true exactly while a
     * tone has been started and not yet stopped.
     */
    private boolean running;

    private PVPanel devicePanel;
    private JSynDeviceSelector inputSelector;
    private JSynDeviceSelector outputSelector;

    private static final String[] labels;

    static {
        // There are 23 slots, filled by two calls to the same chunked XOR scheme as the device
        // selector, but with a different mask table.
        String[] decoded = new String[23];
        int count = decodeStrings("", 10, 47, decoded, 0);
        decodeStrings("", 7, 101, decoded, count);
        labels = decoded;
    }

    /** Decodes the length-prefixed, XOR-masked chunks of packed into target, starting at count. */
    private static int decodeStrings(String packed, int firstLength, int key, String[] target, int count)
    {
        // Each chunk after the first is preceded by one length char, and the method returns the
        // index after the last filled slot.
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char)(chars[index] ^ (key ^ maskAt(index % 7)));
            } while (++index < chars.length);
            target[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Gives the per-position mask for slots 0 through 6, with slot 6 taking the default.
     */
    private static int maskAt(int slot)
    {
        switch (slot) {
            case 0:
                return 101;
            case 1:
                return 10;
            case 2:
                return 83;
            case 3:
                return 14;
            case 4:
                return 61;
            case 5:
                return 12;
            default:
                return 57;
        }
    }

    public JSynInitDialog(Frame frame, JSynMusicDevice device)
    {
        super(frame, true);

        this.device = device;
        this.running = false;

        setFrameLayout(new BorderLayout(20, 10));

        PVPanel configPanel = new PVPanelAdapter();
        configPanel.setLayout(new GridLayout(3, 1));
        // The three flag boxes share one radio group, and the default-flags box starts checked.
        PVRadioGroup flagsGroup = JMSL.getViewFactory().createRadioGroup();
        this.flags96Checkbox = JMSL.getViewFactory().createCheckbox(labels[0], flagsGroup, false);
        configPanel.add(this.flags96Checkbox.getComponent());
        this.defaultFlagsCheckbox = JMSL.getViewFactory().createCheckbox(labels[3], flagsGroup, true);
        configPanel.add(this.defaultFlagsCheckbox.getComponent());
        this.flags32Checkbox = JMSL.getViewFactory().createCheckbox(labels[17], flagsGroup, false);
        configPanel.add(this.flags32Checkbox.getComponent());
        this.add(labels[13], configPanel.getComponent());

        PVPanel ratePanel = new PVPanelAdapter();
        ratePanel.setLayout(new GridLayout(0, 1));
        
        PVRadioGroup rateGroup = JMSL.getViewFactory().createRadioGroup();
        ratePanel.add(new PVLabelAdapter(labels[5]).getComponent());
        // The 44.1 kHz box starts checked in its own radio group, separate from the flag group.
        this.rate44kCheckbox = JMSL.getViewFactory().createCheckbox(labels[12], rateGroup, true);
        ratePanel.add(this.rate44kCheckbox.getComponent());
        this.rate22kCheckbox = JMSL.getViewFactory().createCheckbox(labels[15], rateGroup, false);
        ratePanel.add(this.rate22kCheckbox.getComponent());
        this.add(labels[22], ratePanel.getComponent());

        this.devicePanel = new PVPanelAdapter();
        this.devicePanel.setLayout(new BorderLayout());
        // Each selector scans the devices in its constructor, so building the dialog starts and
        // terminates a SynthContext twice.
        this.inputSelector = new JSynDeviceSelector(labels[10], JSynDeviceSelector.INPUT_MODE);
        this.outputSelector = new JSynDeviceSelector(labels[6], JSynDeviceSelector.OUTPUT_MODE);
        
        PVPanel inputPanel = new PVPanelAdapter();
        inputPanel.setLayout(new FlowLayout());
        inputPanel.add(new PVLabelAdapter(labels[4]).getComponent());
        inputPanel.add(this.inputSelector.getComponent());
        this.devicePanel.add(labels[9], inputPanel.getComponent());
        
        PVPanel outputPanel = new PVPanelAdapter();
        outputPanel.setLayout(new FlowLayout());
        outputPanel.add(new PVLabelAdapter(labels[21]).getComponent());
        outputPanel.add(this.outputSelector.getComponent());
        this.devicePanel.add(labels[1], outputPanel.getComponent());
        
        this.add(labels[2], this.devicePanel.getComponent());

        PVPanel buttonPanel = new PVPanelAdapter();
        buttonPanel.setLayout(new GridLayout(1, 2));
        this.toggleButton = JMSL.getViewFactory().createButton(labels[19]);
        buttonPanel.add(this.toggleButton.getComponent());
        this.closeButton = JMSL.getViewFactory().createButton(labels[16]);
        buttonPanel.add(this.closeButton.getComponent());
        
        this.add(labels[18], buttonPanel.getComponent());

        this.setTitle(labels[20] + JSynMusicDevice.getSynthVersion());
        this.pack();

        // Listeners are registered only after every widget is created and packed, so building the
        // dialog fires no handlers.
        this.closeButton.addActionListener(this);
        this.toggleButton.addActionListener(this);

        this.flags96Checkbox.addItemListener(this);
        this.defaultFlagsCheckbox.addItemListener(this);
        this.flags32Checkbox.addItemListener(this);
        this.rate22kCheckbox.addItemListener(this);
        this.rate44kCheckbox.addItemListener(this);
        // These calls forward to each selector's wrapped choice, which is why itemStateChanged
        // matches their events against getComponent() and not the selector itself.
        this.inputSelector.addItemListener(this);
        this.outputSelector.addItemListener(this);
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Every source is tested independently, and each match immediately calls a setter on the
        // device; nothing is buffered until the dialog closes.
        Object source = e.getSource();

        if (source == this.flags96Checkbox) {
            this.device.setFlags(96);
        }

        if (source == this.defaultFlagsCheckbox) {
            this.device.setFlags(0);
        }

        if (source == this.flags32Checkbox) {
            this.device.setFlags(32);
        }

        if (source == this.rate44kCheckbox) {
            this.device.setFrameRate(44100.0);
        }

        if (source == this.rate22kCheckbox) {
            this.device.setFrameRate(22050.0);
        }

        if (source == this.inputSelector.getComponent()) {
            this.device.setInputDeviceID(this.inputSelector.getDeviceID());
        }

        if (source == this.outputSelector.getComponent()) {
            this.device.setOutputDeviceID(this.outputSelector.getDeviceID());
        }
    }

    private void toggleTone()
    {
        this.running = !this.running;

        if (this.running) {
            startTone();
        }
        else {
            stopTone();
        }
    }

    private void startTone()
    {
        // Tests bit 0x20, so the line in is used when the flags are 32 or 96 (96 & 0x20 = 32) and
        // not when they are 0.
        boolean useLineIn = (this.device.getFlags() & 0x20) != 0;

        // The device is opened before any unit is created; stopTone closes it only after the units
        // are deleted.
        this.device.open();

        this.osc = new SineOscillator();
        this.output = new LineOut();

        // The test tone is a 440 Hz sine at amplitude 0.5.
        this.osc.frequency.set(440.0);
        this.osc.amplitude.set(0.5);

        this.osc.start();
        this.output.start();

        // The oscillator always drives output channel 0, while channel 1 gets either the line-in
        // signal or the same oscillator.
        this.osc.output.connect(0, this.output.input, 0);

        if (useLineIn) {
            this.input = new LineIn();

            this.input.start();

            this.input.output.connect(0, this.output.input, 1);
        }
        else {
            this.osc.output.connect(0, this.output.input, 1);
        }

        // Close and both selectors stay disabled while the device is open, so neither can change
        // until stopTone turns them back on.
        this.closeButton.setEnabled(false);
        this.inputSelector.getComponent().setEnabled(false);
        this.outputSelector.getComponent().setEnabled(false);
        this.toggleButton.setLabel(labels[11]);
    }

    private void stopTone()
    {
        // Units are stopped before they are deleted, and the fields are nulled so the next
        // startTone creates fresh units.
        this.osc.stop();
        this.output.stop();

        this.osc.delete();
        this.output.delete();

        this.osc = null;
        this.output = null;

        // The input field is set only when startTone used the line in, so this null check skips it
        // otherwise.
        if (this.input != null) {
            this.input.stop();
            this.input.delete();
            this.input = null;
        }

        this.device.close();

        this.closeButton.setEnabled(true);
        this.inputSelector.getComponent().setEnabled(true);
        this.outputSelector.getComponent().setEnabled(true);
        this.toggleButton.setLabel(labels[14]);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == this.closeButton) {
            // The dialog is hidden and then disposed; the Close button can only be pressed while
            // no tone is running.
            this.setVisible(false);
            (this).dispose();
        }

        if (source == this.toggleButton) {
            toggleTone();
        }
    }

    public static void main(String[] args)
    {
        System.out.println(labels[8] + System.getProperty(labels[7]));

        JMSL.setViewFactory(new ViewFactorySwing());

        PVFrame frame = JMSL.getViewFactory().createFrame();

        // The factory frame's component is cast to an AWT Frame to serve as the dialog owner, and
        // the device comes from JSynMusicDevice.instance().
        new JSynInitDialog((Frame)frame.getComponent(), JSynMusicDevice.instance()).setVisible(true);
    }
}
