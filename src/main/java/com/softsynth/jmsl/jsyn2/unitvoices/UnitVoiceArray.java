/*
 * Builds a fixed-size array of voices of one class, loaded by name and created through its
 * no-argument constructor. Each voice is added to the shared JSyn music device so it runs.
 * getUnitVoices returns the array itself.
 */
package com.softsynth.jmsl.jsyn2.unitvoices;

import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.jsyn2.JSynMusicDevice;
import com.softsynth.jmsl.util.JMSLClassLoader;

public class UnitVoiceArray
{
    String className;
    int size;
    UnitVoice[] voices;

    public UnitVoiceArray(String className, int size) {
        int[] controlFlags = VariableRateReaderUnitVoice.getControlFlags();
        this.className = className;
        this.size = size;
        voices = new UnitVoice[size];
        // Without control flags the first voice is created before any bounds check.
        for( int i = 0; (i == 0 && controlFlags == null) || i < voices.length; i++ ) {
            try {
                // If loading or instantiation fails, the exception is printed and this slot stays
                // null, so callers of getUnitVoices must allow for null entries.
                voices[i] = getUnitVoiceInstance(className);
                JSynMusicDevice.instance().add(voices[i].getUnitGenerator());
            } catch( InstantiationException e ) {
                e.printStackTrace();
            } catch( IllegalAccessException e ) {
                e.printStackTrace();
            } catch( ClassNotFoundException e ) {
                e.printStackTrace();
            }
        }
    }

    public UnitVoice[] getUnitVoices() {
        return voices;
    }

    protected UnitVoice getUnitVoiceInstance(String className)
        throws InstantiationException, IllegalAccessException, ClassNotFoundException
    {
        Class unitGenClass = JMSLClassLoader.load(className);
        return (UnitVoice) unitGenClass.newInstance();
    }
}
