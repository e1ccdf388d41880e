/*
 * Completes the inherited voice with a mono reader whose amplitude follows the inherited gate and
 * whose rate follows the inherited rate multiplier.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.unitgen.VariableRateMonoReader;

public class VariableRateMonoReaderUnitVoice extends VariableRateReaderUnitVoice
{

    public VariableRateMonoReaderUnitVoice() {
        super();
        add(reader = new VariableRateMonoReader());
        ampEnvGate.output.connect(reader.amplitude);
        rateMultiplier.output.connect(reader.rate);
        ampEnvGate.setupAutoDisable(this);
    }
}
