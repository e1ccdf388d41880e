/*
 * Contract for a named player of double arrays. Its DimensionNameSpace tells what each index
 * means, its Interpreter handles the data, and its MusicDevice and outputs carry the result.
 * Transposition applies to all the data it plays.
 */
package com.softsynth.jmsl;

/**
 * An Instrument plays arrays of doubles (e.g. the elements of a MusicShape)
 * using its Interpreter, on its MusicDevice.
 *
 * @see InstrumentAdapter
 */
public interface Instrument extends Namable
{
	public void setDimensionNameSpace(DimensionNameSpace nameSpace);

	public DimensionNameSpace getDimensionNameSpace();

	public void setTransposition(double transposition);

	public double getTransposition();

	public void setInterpreter(Interpreter interpreter);

	public Interpreter getInterpreter();

	/**
	 * open and close each take a time and return one, as the play calls do.
	 */
	public double open(double time) throws InterruptedException;

	public double close(double time) throws InterruptedException;

	/**
	 * Play an event.
	 * @return the time of the next event
	 */
	public double play(double time, double timeStretch, double[] data);

	/** Update the Instrument's parameters. */
	public double update(double time, double timeStretch, double[] data);

	/**
	 * on and off start and end a sound with separate calls, and each returns an Object.
	 */
	public Object on(double time, double timeStretch, double[] data);

	public Object off(double time, double timeStretch, double[] data);

	public void setMusicDevice(MusicDevice device);

	public MusicDevice getMusicDevice();

	public Object getOutput();

	public Object getOutput(int k);

	public int getNumOutputs();

	public String getMixerClassName();

	public void setMixerClassName(String mixerClassName);
}
