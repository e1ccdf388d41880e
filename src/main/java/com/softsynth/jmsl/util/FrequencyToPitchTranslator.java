package com.softsynth.jmsl.util;

import com.softsynth.jmsl.DataTranslator;
import com.softsynth.jmsl.MusicJob;

/**
* FrequencyToPitchTranslator is used as a MusicJob Event Triggered Data Translator.  It maps
* the first parameter of the Job (usually the frequency of the note in 12 ET) to the pitch within a given 
* tuning.  Initially it uses 12 ET (in which the pitch==frequency).  However, we can input other tunings
* by setting the tuning member variable.
* @see TuningET
*/
public class FrequencyToPitchTranslator implements  DataTranslator 
{
	TuningET tuning;
	/**
	* Constructor that just sets up a default TuningET object that gives frequencies in 12 ET.
	* @see TuningET
	*/
	public FrequencyToPitchTranslator()
	{
		this.tuning= new TuningET();
	}
	
	/**
	* translate values given to the object to reflect a given tuning.
	* @see DataTranslator#translate
	* @see DataTranslator 
	*/	
	@Override
	public double[] translate(MusicJob job, double[] scoreParams)
	{
		double[] patchParams;	// new array

		patchParams= new double[scoreParams.length];

		System.arraycopy(scoreParams, 0, patchParams, 0, patchParams.length);
		patchParams[1]= tuning.getPitch(patchParams[1]);
		return patchParams;
	}
	/**
	* setTuning to a given TuningET object.
	* @see TuningET
	*/
	public void setTuning(TuningET tuning)
	{
		this.tuning=tuning;
	}
}
