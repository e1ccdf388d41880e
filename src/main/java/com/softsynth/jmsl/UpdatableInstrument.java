/*
 * AllocatedSynthVoiceLookup uses this dimension to match an update's data to the voice playing the
 * note.
 */
package com.softsynth.jmsl;

/**
 * An Instrument whose update() uses the dimension set here.
 */
public interface UpdatableInstrument extends Instrument
{
	public int getUpdateDimension();

	public void setUpdateDimension(int updateDimension);
}
