/*
 * Sets the polyphony and the UnitVoice class before calling buildFromAttributes(), so each new
 * instance is built from both at construction.
 */
package com.softsynth.jmsl.jsyn2;

/**
 * JSynSimpleUnitVoiceInstrument made with the polyphony first, then the name of the UnitVoice class.
 * It is set up through the bean properties, then built from them.
 */
public class JSynUnitVoiceInstrument extends JSynSimpleUnitVoiceInstrument
{
    public JSynUnitVoiceInstrument(int polyphony, String unitVoiceClassName)
    {
        super();
        setPolyphony(polyphony);
        setUnitVoiceClassName(unitVoiceClassName);
        buildFromAttributes();
    }
}
