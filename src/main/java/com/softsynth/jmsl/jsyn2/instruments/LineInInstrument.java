/*
 * Sets up a single-voice JSyn unit-voice instrument whose voice is LineInVoice, passed by its
 * class name.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import com.softsynth.jmsl.jsyn2.JSynUnitVoiceInstrument;
import com.softsynth.jmsl.jsyn2.unitvoices.LineInVoice;

public class LineInInstrument extends JSynUnitVoiceInstrument {

   public LineInInstrument() {
      // Monophonic.
      super(1, LineInVoice.class.getName());
   }

}
