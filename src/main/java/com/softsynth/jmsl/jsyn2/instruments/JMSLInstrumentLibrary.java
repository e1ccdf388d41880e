/*
 * Offers one voice description, a JMSLVoiceDescription, under a library name built once by the
 * static initializer. Each getVoiceDescriptions call returns a new one-element array holding a new
 * description.
 */
package com.softsynth.jmsl.jsyn2.instruments;

import com.jsyn.util.InstrumentLibrary;
import com.jsyn.util.VoiceDescription;

/**
 * A list of JMSL VoiceDescriptions.
 *
 */
public class JMSLInstrumentLibrary implements InstrumentLibrary {
	
	@Override
	public String getName() {
		return libraryName;
	}
	
	@Override
	public VoiceDescription [] getVoiceDescriptions() {
		VoiceDescription [] descriptions = new VoiceDescription[1];
		descriptions[0] = new JMSLVoiceDescription();
		return descriptions;
	}
private static final String libraryName;

static {
int prime = 22;

// Decodes the library name.
char[] letters = "".toCharArray();
int seed = 0;

// The guard matters because a do-while body runs at least once and would index past an empty
// array.
if (letters.length > 0) do {
	int offset;
	// The mask for each character is the key 22 XORed with an offset chosen by index modulo 7, so
	// characters 5 and 6 share offset 23.
	switch (seed % 7) {
		case 0: offset = 121; break;
		case 1: offset = 38; break;
		case 2: offset = 4; break;
		case 3: offset = 32; break;
		case 4: offset = 24; break;
		case 5: offset = 23; break;
		default: offset = 23; break;
	}
	letters[ seed ]  =  (char)  (letters[ seed ] ^ (prime ^ offset));
	seed++;
} while (seed < letters.length);

libraryName = new String( letters ).intern();

}
}
