/*
 * Sorts a list of note class names into two static lists: names whose class has a public field
 * whose text ends with a fixed suffix, and all other names. prune rebuilds both lists on every
 * call. The getters return whatever the most recent call produced, or null before the first call.
 * The suffix is computed once in the static initializer by XOR-decoding a character array.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.util.JMSLClassLoader;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

/**
 * SignalProcessingSynthNotePruner extracts vectors of SignalProcessing and NON-SignalProcessing SynthNotes from a vector of SynthNotes.
 * For convenience, this pruner's contents can be extracted via static getSignalProcessingSynthNotes() & getNONSignalProcessingSynthNotes().
 *
 */

public class SignalProcessingSynthNotePruner
{
	/**
	 * Each prune replaces this Vector rather than clearing it, so a Vector obtained earlier from a
	 * getter keeps its old contents.
	 */
	private static Vector signalProcessingNotes;
	private static Vector nonSignalProcessingNotes;
	private final static String fieldSuffix;
	static {
		char[] charArray = "".toCharArray();
		int i = 0;
		int len = charArray.length;
		int key = 0x3F;
		
		// The guard skips the do-while for an empty array, whose body would otherwise index
		// element 0. Each character is XORed with key and with a constant chosen by its index
		// modulo 7.
		if (len > 0) do {

			switch (i % 7) {
			case 0:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x62);
				break;
			
			case 1:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x2);
				break;
			
			case 2:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x34);
				break;
			
			case 3:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x12);
				break;
			
			case 4:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x16);
				break;
			
			case 5:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x7C);
				break;
			
			default:
				charArray[i] = (char)(charArray[i] ^ key ^ 0x6E);
				break;
			}

			i++;
		} while (i < len);
	    fieldSuffix = new String(charArray).intern();	}

	/**
	 * Every element must be a String, or the cast throws ClassCastException. A class that cannot
	 * be loaded stops the loop with an exception and leaves both lists partly filled.
	 */
	public static void prune(Vector synthNotes) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		signalProcessingNotes = new Vector();
		nonSignalProcessingNotes = new Vector();

		Enumeration e = synthNotes.elements();
		while (e.hasMoreElements()) {
			String synthNoteClass = (String)e.nextElement();
			
			if  (hasProcessingSuffixField(synthNoteClass)) {
				signalProcessingNotes.addElement(synthNoteClass);
				continue;
			}
			nonSignalProcessingNotes.addElement(synthNoteClass);
		}
	}

	public static Vector getSignalProcessingSynthNotes() {
		return signalProcessingNotes;
	}


	public static Vector getNONSignalProcessingSynthNotes() {
		return nonSignalProcessingNotes;
	}

	
	/**
	 * getFields returns public fields, inherited ones included. Field.toString gives the
	 * modifiers, the type and the qualified field name, for example "public double pkg.Note.amp".
	 * That whole text is lowercased before the endsWith test, and the loop returns true at the
	 * first match.
	 */
	private static boolean hasProcessingSuffixField(String synthNoteClass) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		 boolean answer = false;

		 Class noteClass = JMSLClassLoader.load(synthNoteClass);
		 Field[] publicFields = noteClass.getFields();

		 int i = 0;
		 while (i < publicFields.length) {
		 	answer = (publicFields[i].toString()).toLowerCase().endsWith(fieldSuffix);
		 	if (answer) {
		 		return answer;
		 	}
		 	i++;
		 }
		return answer;
	}
}
