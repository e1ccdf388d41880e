/*
 * One shared device. open() checks the license and starts the engine once, with the stored flags
 * and frame rate. It then replaces JMSL.clock with one that reads the engine's tick count and
 * rate, and registers itself with JMSL. close() stops the engine if it is running. Flags and frame
 * rate take effect only at the next engine start.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.DefaultMusicClock;
import com.softsynth.jmsl.EditListener;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicDevice;
import com.softsynth.jmsl.view.JSynInitDialog;
import com.softsynth.jsyn.Synth;

import java.awt.Frame;

/**
 * The older synthesis engine API (com.softsynth.jsyn) as a MusicDevice. Opening it starts the
 * shared engine with the flags and frame rate set here and makes JMSL.clock count the engine's ticks.
 */
public class JSynMusicDevice implements MusicDevice
{
	/**
	 * Made on the first instance() call.
	 */
	private static JSynMusicDevice instance;
	private int flags = 0;
	private double frameRate = 44100.0;
	private int inputDeviceID = -1;
	private int outputDeviceID = -1;
	private boolean enableEditing = true;
	/**
	 * Guards startEngine and stopEngine, so repeated open or close calls neither start nor stop
	 * the engine twice.
	 */
	private boolean isRunning = false;

	private JSynMusicDevice()
	{
	}

	public static JSynMusicDevice instance()
	{
		if (instance == null)
		{
			instance = new JSynMusicDevice();
		}
		return instance;
	}

	public static int getSynthVersion()
	{
		return Synth.getVersion();
	}

	/** Set the engine start flags. Must be called before open(). */
	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public int getFlags()
	{
		return flags;
	}

	/** Set the frame rate in frames per second. Must be called before open(). */
	public void setFrameRate(double frameRate)
	{
		this.frameRate = frameRate;
	}

	public void setInputDeviceID(int inputDeviceID)
	{
		this.inputDeviceID = inputDeviceID;
	}

	public void setOutputDeviceID(int outputDeviceID)
	{
		this.outputDeviceID = outputDeviceID;
	}

	public final boolean open()
	{
		// Without a license that covers JSyn, the user is alerted and the engine is not touched.
		if (!JMSL.licenseSupportsJSyn())
		{
			JMSL.alert("" + JMSL.getLicenseType() + " license does not support JSyn");
			return false;
		}
		if (!isRunning)
		{
			Synth.startEngine(flags, frameRate);
			isRunning = true;
		}
		// Replaced on every open, so JMSL times are measured in the engine's ticks at the engine's
		// tick rate.
		JMSL.clock = new DefaultMusicClock() {
			public long getNativeTicks()
			{
				return Synth.getTickCount();
			}

			public double getNativeRate()
			{
				return Synth.getTickRate();
			}

			public void sleepUntilNative(long nativeTicks) throws InterruptedException
			{
				Synth.sleepUntilTick((int) nativeTicks);
			}
		};
		JMSL.addMusicDevice(this);
		return true;
	}

	public boolean close()
	{
		if (isRunning)
		{
			Synth.stopEngine();
			isRunning = false;
		}
		return true;
	}

	/**
	 * Listeners are not kept, so none are told about edits.
	 */
	public void addEditListener(EditListener listener)
	{
	}

	public void removeEditListener(EditListener listener)
	{
	}

	/** Lets the user choose the engine settings in a JSynInitDialog, if editing is enabled. */
	public void edit(Frame parent)
	{
		// With editing disabled, edit does nothing.
		if (enableEditing)
		{
			new JSynInitDialog(parent, this).setVisible(true);
		}
	}

	public void setEditEnabled(boolean b)
	{
		enableEditing = b;
	}

	public boolean getEditEnabled()
	{
		return enableEditing;
	}
}
