/*
 * Stereo form of the variable rate sample voice, built on a VariableRateStereoReader that receives
 * ampEnvGate as its amplitude and rateMultiplier as its rate.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.unitgen.VariableRateStereoReader;

/** VariableRateReaderUnitVoice for two channel samples. */
public class VariableRateStereoReaderUnitVoice extends VariableRateReaderUnitVoice
{
    public VariableRateStereoReaderUnitVoice() {
        super();
        add(reader = new VariableRateStereoReader());
        ampEnvGate.output.connect(reader.amplitude);
        rateMultiplier.output.connect(reader.rate);
        // Lets ampEnvGate disable this whole circuit once its envelope has finished.
        ampEnvGate.setupAutoDisable(this);
    }
}
