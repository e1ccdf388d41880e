/*
 * Wraps a single JSyn Synthesizer as a JMSL MusicDevice, created once when the class loads and
 * reached through instance(). Device settings start from the synthesizer's defaults, can be
 * changed through the setters, and are passed to the synthesizer only when open() starts it. A
 * successful open() also installs a JSyn2SynthClock as JMSL.clock and registers this device with
 * JMSL. close() stops the synthesizer so a later open() starts it again. Log and alert texts come
 * from a message table that the static initializer builds.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.unitgen.UnitGenerator;
import com.softsynth.jmsl.EditListener;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicDevice;

import java.awt.Frame;

/**
 * Use the JSyn synthesizer as a JMSL MusicDevice. Provides access to the JSyn interface
 * that does not conflict with the MusicDevice interface.
 */

public class JSynMusicDevice implements MusicDevice
{

    private Synthesizer synth;

    /**
     * Holds -1 only until the constructor copies in the synthesizer's frame rate.
     */
    private int frameRate = -1;

    /**
     * Input and output latencies are passed to the audio device manager only when above zero, so
     * the default -1 leaves the device manager's own values in place.
     */
    private double suggestedInputLatency = -1.0;

    private double suggestedOutputLatency = -1.0;

    private static JSynMusicDevice instance;

    private boolean enableEditing = true;

    /**
     * A value of -1 makes open() start the synthesizer with zero input channels, whatever
     * numInputChannels holds.
     */
    private int inputDeviceID = -1;

    private int outputDeviceID = -1;

    private int numInputChannels = -1;

    /**
     * Stays -1 when there is no default output device, because readDeviceDefaults then skips the
     * channel query.
     */
    private int numOutputChannels = -1;

    private double reserved = 0.0;

    /**
     * Set after a successful start and cleared by close(); it keeps open() from calling start on a
     * synthesizer that is already running.
     */
    private boolean isRunning = false;

/**
 * Holds 28 texts, filled by the static initializer and read by fixed index for console output and
 * the license alert.
 */
private static final String messages[];

    
/**
 * Private, so the only instance is the one the static initializer creates.
 */
private JSynMusicDevice()
    {
        synth = JSyn.createSynthesizer();
        readDeviceDefaults();
    }

    /**
     * Reads the devices defaults.
     */
    private void readDeviceDefaults()
    {
        frameRate = synth.getFrameRate();
        outputDeviceID = synth.getAudioDeviceManager()
                .getDefaultOutputDeviceID();
        // -1 means no default output device, so there is no device to ask for a channel count.
        if (outputDeviceID != -1)
        {
            numOutputChannels = synth.getAudioDeviceManager().getMaxOutputChannels(outputDeviceID);
        }
    }

    public static JSynMusicDevice instance()
    {
        return instance;
    }

    /**
     * Get the JSyn Synthesizer associated with this device. Used to get
     * direct access to JSyn.
     */
    public Synthesizer getSynthesizer()
    {
        return synth;
    }

    /**
     * Set the frameRate in frames per second. Must be called before open(). If
     * you do not set this, the synthesizer's frame rate will be used.
     * 
     * @see JSynMusicDevice#open
     */
    public void setFrameRate(int frameRate)
    {
        this.frameRate = frameRate;
    }

    /**
     * Get the frame rate
     * 
     * @see JSynMusicDevice#setFrameRate
     */
    public int getFrameRate()
    {
        return frameRate;
    }

    /**
     * Get number of channels for mike input. Default=-1
     */
    public int getNumInputChannels()
    {
        return numInputChannels;
    }

    /**
     * Set the number of input channels here. Must be
     * called before open().
     * 
     * @see JSynMusicDevice#open
     */
    public void setNumInputChannels(int numInputChannels)
    {
        this.numInputChannels = numInputChannels;
    }

    /**
     * get number of audio output channels.<P> 
     * Defaults to the maximum output channels of the default output device.<br>
     * 2 for stereo or 1 for mono.
     */
    public int getNumOutputChannels()
    {
        return numOutputChannels;
    }

    /**
     * Set the number of audio output channels. Must be called before open().
     * 
     * @param numOutputChannels
     *            2 for stereo or 1 for mono.
     * @see JSynMusicDevice#open
     */
    public void setNumOutputChannels(int numOutputChannels)
    {
        this.numOutputChannels = numOutputChannels;
    }

    public static int getSynthVersion()
    {
        return 1050624;
    }

    /**
     * Adds the unit generator to the synthesizer; if synth is null it prints a message and drops
     * the unit.
     */
    public void add(UnitGenerator ugen)
    {
        if (synth != null)
        {
            synth.add(ugen);
        }
        else
        {
            System.err.println(messages[8]);
        }
    }

    public void remove(UnitGenerator ugen)
    {
        if (synth != null)
        {
            synth.remove(ugen);
        }
        else
        {
            System.err.println(messages[6]);
        }
    }

    /**
     * Converts a JMSL time span to native clock ticks, then divides by the native rate to get
     * seconds. For example, 22050 ticks at a native rate of 44100 gives 0.5. The result depends on
     * whichever clock is in JMSL.clock when this is called.
     */
    public double jmslTimeToJSynTime(double delta)
    {
        return JMSL.clock.timeToNative(delta) / JMSL.clock.getNativeRate(); // return in seconds.
    }

    @Override
    public final boolean open()
    {
        // The license check runs first, so an unlicensed open() touches no settings and does not
        // start the synthesizer.
        if (!JMSL.licenseSupportsJSyn2())
        {
            JMSL.alert("" + JMSL.getLicenseType() + messages[17]);
            return false;
        }
        try
        {
            // Latencies are applied before start is called, and on every open(), even when the
            // synthesizer is already running.
            if (suggestedInputLatency > 0)
            {
                synth.getAudioDeviceManager().setSuggestedInputLatency(suggestedInputLatency);
            }
            if (suggestedOutputLatency > 0)
            {
                synth.getAudioDeviceManager().setSuggestedOutputLatency(suggestedOutputLatency);
                System.out.println(messages[22] + suggestedOutputLatency);
            }

            if (!isRunning)
            {
                System.out.println(messages[27]
                        + frameRate + messages[24] + inputDeviceID + messages[1] +
                        numInputChannels + messages[7] + outputDeviceID + messages[19] + numOutputChannels);
                // With no input device chosen, zero input channels are requested, so a
                // numInputChannels left at -1 is never passed on.
                if (inputDeviceID == -1)
                {
                    synth.start(frameRate, inputDeviceID, 0,
                            outputDeviceID, numOutputChannels);
                }
                else
                {
                    synth.start(frameRate, inputDeviceID, numInputChannels,
                            outputDeviceID, numOutputChannels);
                }
                isRunning = true;
            }

            // This runs on each successful open(), even when start was skipped, so every call
            // replaces the JMSL clock and adds the device to JMSL again.
            JMSL.clock = new JSyn2SynthClock();
            JMSL.addMusicDevice(this);
            return true;
        }
        catch (Throwable e)
        {
            // Any Throwable, including Errors, is reported here and turns into a false return; if
            // start threw, isRunning stays false.
            System.err.println(messages[13]);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean close()
    {
        try
        {
            if (synth != null)
            {
                // Clearing isRunning after stop lets the next open() start the synthesizer again.
                JMSL.out.println(messages[15]);
                synth.stop();
                isRunning = false;
            }
            return true;
        }
        catch (Throwable e)
        {
            System.err.println(messages[10] +
                    e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Listeners are ignored; neither this method nor removeEditListener stores anything.
     */
    @Override
    public void addEditListener(EditListener listener)
    {
    }

    @Override
    public void removeEditListener(EditListener listener)
    {
    }

    /** Does nothing. */
    @Override
    public void edit(Frame parent)
    {
    }

    public double getSuggestedOutputLatency()
    {
        return suggestedOutputLatency;
    }

    public void setSuggestedOutputLatency(double suggestedOutputLatency)
    {
        this.suggestedOutputLatency = suggestedOutputLatency;
    }

    @Override
    public void setEditEnabled(boolean b)
    {
        // Only the flag is stored; edit() does nothing whatever its value.
        enableEditing = b;
    }

    @Override
    public boolean getEditEnabled()
    {
        return enableEditing;
    }

    public int getInputDeviceID()
    {
        return inputDeviceID;
    }

    public void setInputDeviceID(int inputDeviceID)
    {
        this.inputDeviceID = inputDeviceID;
    }

    public int getOutputDeviceID()
    {
        return outputDeviceID;
    }

    public void setOutputDeviceID(int outputDeviceID)
    {
        this.outputDeviceID = outputDeviceID;
    }

    /**
     * Prints four system properties, shows a small window, then opens the device, waits one second
     * of synthesizer time, prints the current time and closes. It then opens and closes the device
     * a second time to check that it restarts after close.
     */
    public static void main(String[] args)
    {
        System.out.println(messages[23]
                + System.getProperty(messages[18]) + "\n");
        System.out.println(messages[14]
                + System.getProperty(messages[0]) + "\n");
        System.out.println(messages[20]
                + System.getProperty(messages[25]) + "\n");
        System.out.println(messages[12]
                + System.getProperty(messages[2]) + "\n");

        Frame frame = new Frame();
        frame.addWindowListener(new ExitWindowListener());
        frame.setSize(100, 100);
        frame.setVisible(true);

        JSynMusicDevice musicDevice = JSynMusicDevice.instance();

        System.out.println(messages[3]);
        musicDevice.open();
        System.out.println(messages[16]
                + musicDevice.getSynthesizer());
        try
        {
            musicDevice.getSynthesizer().sleepFor(1.0);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        System.out.println(messages[11]
                + musicDevice.getSynthesizer().getCurrentTime());
        musicDevice.close();
        System.out.println(messages[4]);
        System.out.println(messages[26]);

        // isRunning is false after close(), so this call starts the synthesizer again.
        musicDevice.open();
        System.out.println(messages[21]
                + musicDevice.getSynthesizer());
        System.out.println(messages[9]
                + musicDevice.getSynthesizer().getCurrentTime());
        musicDevice.close();
        System.out.println(messages[5]);
    }

// Decodes the message table from two encoded strings made of length-prefixed chunks.
static
{
	// The 28 slots cover every index the class reads, 0 through 27.
	String[] temp = new String[28];
	int index = 0;
	String codes = "";
	int codesLen = codes.length();
	int codeLen = 13;
	int numIn = -1;
	int anInt = 105;
	boolean lastPart = false;
	for (; codesLen > 0;)
	{
		// The pre-increment skips the length character in front of each chunk; with numIn starting
		// at -1, the first chunk starts at index 0 and spans codeLen characters.
		String codeChunk = codes.substring(++numIn, numIn + codeLen);
		char[] c = codeChunk.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			char d = c[i];
			// Each character is XORed with one of seven constants, chosen by its position in the
			// chunk modulo 7 and combined with the base value of the current string.
			switch (i % 7)
			{
				case 0:
					d ^= anInt ^ 66;
					break;
                    
				case 1:
					d ^= anInt ^ 88;
					break;
                    
				case 2:
					d ^= anInt ^ 30;
					break;
                    
				case 3:
					d ^= anInt ^ 7;
					break;
                    
				case 4:
					d ^= anInt ^ 85;
					break;
                    
				case 5:
					d ^= anInt ^ 73;
					break;
                    
				default:
					d ^= anInt ^ 34;
					break;
			}
			c[i] = d;
		}
		temp[index++] = new String(c).intern();
		// While characters remain, the character after this chunk gives the next chunk's length.
		if ((numIn += codeLen) < codesLen)
		{
			// the length of the next chunk is stored in front of it
			codeLen = codes.charAt(numIn);
			continue;
		}
		// The second string is the last, so the table is complete once it is used up.
		if (lastPart)
			break;
		// Switches to the second string, which has its own first chunk length and base value.
		codes = "";
		codesLen = codes.length();
		codeLen = 10;
		numIn = -1;
		anInt = 73;
		lastPart = true;
	}
	messages = temp;
	// The singleton is created last, after messages is assigned, so the table is in place before
	// any instance() caller can reach the device.
	instance = new JSynMusicDevice();
}
}
