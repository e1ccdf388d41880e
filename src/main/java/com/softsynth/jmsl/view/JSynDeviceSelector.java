/*
 * Shows a choice control that lists the sound devices having at least one channel in the chosen
 * direction, and maps each visible item back to its device index. The constructor starts a
 * SynthContext, scans every device, adds one item per usable device to a choice made by the view
 * factory, and then terminates the context. Most PVChoice methods simply forward to that wrapped
 * choice. The main method builds a demo frame holding one input selector and one output selector.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVChoice;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jsyn.AudioDevice;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * A Choice that lists the available sound devices.
 */
public class JSynDeviceSelector implements PVChoice
{
    /**
     * Chooses which channel count getMaxChannels asks for; any mode other than INPUT_MODE is
     * treated as output.
     */
    public static final int INPUT_MODE = 0;
    public static final int OUTPUT_MODE = 1;

    private String deviceName;
    private PVChoice choice;

    /**
     * Keys are the exact item strings added by the constructor and values are Integer device
     * indices; if two devices produce the same item text, the later put replaces the earlier
     * index.
     */
    private Hashtable idsByItem;
    private int mode;

    private static final String[] labels;

    static {
        // Both decode calls fill this one table: the second call starts writing at the slot count
        // returned by the first.
        String[] decoded = new String[6];
        int count = decodeStrings("", 12, 93, decoded, 0);
        decodeStrings("", 6, 101, decoded, count);
        labels = decoded;
    }

    /** Decodes the length-prefixed, XOR-masked chunks of packed into target, starting at count. */
    private static int decodeStrings(String packed, int firstLength, int key, String[] target, int count)
    {
        // The first chunk's length is firstLength; after that, the single char before each chunk
        // gives that chunk's length. The method returns the next free slot in target.
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with key combined with a mask chosen by position modulo 7, so
                // the mask pattern repeats every seven characters within a chunk.
                chars[index] = (char)(chars[index] ^ (key ^ maskAt(index % 7)));
            } while (++index < chars.length);
            target[count++] = new String(chars).intern();
            pos += length;
            // Decoding stops once the read position reaches or passes the end, so no length char
            // is read after the last chunk.
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Gives the mask for slots 0 through 6; slot 6 takes the default branch.
     */
    private static int maskAt(int slot)
    {
        switch (slot) {
            case 0:
                return 20;
            case 1:
                return 94;
            case 2:
                return 83;
            case 3:
                return 23;
            case 4:
                return 87;
            case 5:
                return 127;
            default:
                return 93;
        }
    }

    public JSynDeviceSelector(String deviceName, int mode)
    {
        this.deviceName = deviceName;
        this.mode = mode;

        this.choice = JMSL.getViewFactory().createChoice();

        this.idsByItem = new Hashtable();

        // The whole device scan runs between initialize and terminate on this context.
        SynthContext synth = new SynthContext();
        synth.initialize();

        // Scan Audio Devices and add Menu Items for each
        for (int i = 0; i < AudioDevice.getNumDevices(); i++) {
            int numChannels = getMaxChannels(i);
            // Devices with no channels in this mode are skipped, so an item's position in the
            // choice need not equal its device index, and lookups must go through idsByItem.
            if (numChannels > 0) {
                // The item text is the device name, a label, then the channel count, so a device
                // with 2 channels gives an item ending in "2".
                String itemName = AudioDevice.getName(i) + labels[3] + numChannels + "";

                this.choice.addChoiceItem(itemName);
                this.idsByItem.put(itemName, new Integer(i));
            }
        }

        synth.terminate();
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public int getMaxChannels(int deviceID)
    {
        if (this.mode == INPUT_MODE) {
            return (AudioDevice.getMaxInputChannels(deviceID));
        }
        else {
            return (AudioDevice.getMaxOutputChannels(deviceID));
        }
    }

    /**
     * A device ID of -1 returns 0 without querying the device; any other ID gets the
     * mode-dependent maximum.
     */
    public int getNumChannels(int deviceID)
    {
        if (deviceID == -1) {
            return (0);
        }
        else {
            return (getMaxChannels(deviceID));
        }
    }

    public int getSelectedDeviceID()
    {
        // The selected item must be one added by the constructor; an item added through the
        // addChoiceItem delegates has no map entry, so the lookup returns null and intValue throws
        // a NullPointerException.
        return ((Integer)this.idsByItem.get(this.choice.getSelectedChoiceItem())).intValue();
    }

    public int getDeviceID()
    {
        return getSelectedDeviceID();
    }

    public java.awt.Component getComponent()
    {
        return this.choice.getComponent();
    }

    public static void main(String[] args)
    {
        Synth.requestVersion(142);

        try {
            System.out.println(labels[2] + System.getProperty(labels[5]));

            // The factory is set before createFrame and before the selectors are built, because
            // both get their widgets from JMSL.getViewFactory().
            JMSL.setViewFactory(new ViewFactorySwing());

            PVFrame frame = JMSL.getViewFactory().createFrame(labels[0]);
            frame.addWindowListener(new WindowCloser());

            // Two rows: the input selector is added first and goes above the output selector.
            frame.setFrameLayout(new GridLayout(2, 1));

            JSynDeviceSelector inputDeviceSelector = new JSynDeviceSelector(labels[1], INPUT_MODE);
            frame.add(inputDeviceSelector.getComponent());

            JSynDeviceSelector outputDeviceSelector = new JSynDeviceSelector(labels[4], OUTPUT_MODE);
            frame.add(outputDeviceSelector.getComponent());

            frame.pack();
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // delegates
    public void addChoiceItem(String item) { this.choice.addChoiceItem(item); }
    public void addChoiceItem(String item, boolean selected) { this.choice.addChoiceItem(item, selected); }
    public void addItemListener(java.awt.event.ItemListener l) { this.choice.addItemListener(l); }
    public void addKeyListener(java.awt.event.KeyListener l) { this.choice.addKeyListener(l); }
    /**
     * equals and hashCode forward to the wrapped choice, so equality follows whatever the wrapped
     * choice decides.
     */
    public boolean equals(Object obj) { return this.choice.equals(obj); }
    public Color getBackground() { return this.choice.getBackground(); }
    public Rectangle getBounds() { return this.choice.getBounds(); }
    public Font getFont() { return this.choice.getFont(); }
	public int getItemCount() { return this.choice.getItemCount(); }
	public Container getParent() { return this.choice.getParent(); }
	public Object getSelectedChoiceItem() { return this.choice.getSelectedChoiceItem(); }
	public int getSelectedIndex() { return this.choice.getSelectedIndex(); }
	public int hashCode() { return this.choice.hashCode(); }
    public boolean isEnabled() { return this.choice.isEnabled(); }
    public void removeAllChoiceItems() { this.choice.removeAllChoiceItems(); }
    public void removeKeyListener(java.awt.event.KeyListener l) { this.choice.removeKeyListener(l); }
    public void selectChoiceItem(int index) { this.choice.selectChoiceItem(index); }
    public void selectChoiceItem(String item) { this.choice.selectChoiceItem(item); }
    public void setBackground(Color c) { this.choice.setBackground(c); }
    public void setEnabled(boolean b) { this.choice.setEnabled(b); }
    public void setFont(Font f) { this.choice.setFont(f); }
    public void setLocation(int x, int y) { this.choice.setLocation(x, y); }
    public Point getLocation() { return this.choice.getLocation(); }
    public String toString() { return this.choice.toString(); }
    /**
     * Does nothing; the row count is not passed on to the wrapped choice.
     */
    public void setMaximumRowCount(int ct) { }
}
