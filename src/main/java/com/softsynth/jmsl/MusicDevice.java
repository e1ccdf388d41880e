package com.softsynth.jmsl;

/**
 * A device that makes sound, e.g. MIDI or a synthesis engine.
 * Instruments play through their MusicDevice.
 *
 * @see JMSL#addMusicDevice
 */
public interface MusicDevice extends Editable
{
	/** @return true if the device could be opened */
	public boolean open();

	/** @return true if the device could be closed */
	public boolean close();
}
