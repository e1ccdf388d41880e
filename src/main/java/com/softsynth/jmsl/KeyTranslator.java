/*
 * Maps a linear step index to a pitch by loading a scale table into the inherited Translator
 * state. Each use*Scale method sets that state: the semitone steps of one octave, a modulus of 12
 * and a transposing offset. Once a scale is set, translate and detranslate convert between index
 * and pitch. findFailingCase and main check round trips for A harmonic minor and report the first
 * failing case.
 */
package com.softsynth.jmsl;

/**
 * Translate key or other linear index into pitches.
 * Mode can be changed after construction.
 *
 * @see Translator
 */
public class KeyTranslator extends Translator
{
	/**
	 * Pitch classes as semitones above C, from 0 to 11, for use as the offset argument of the
	 * use*Scale methods.
	 */
	public static final int KEY_C = 0;
	public static final int KEY_C_SHARP = 1;
	public static final int KEY_D = 2;
	public static final int KEY_D_SHARP = 3;
	public static final int KEY_E = 4;
	public static final int KEY_F = 5;
	public static final int KEY_F_SHARP = 6;
	public static final int KEY_G = 7;
	public static final int KEY_G_SHARP = 8;
	public static final int KEY_A = 9;
	public static final int KEY_A_SHARP = 10;
	public static final int KEY_B = 11;
	
	/**
	 * Each scale method replaces the table, the modulus and the offset together, so calling
	 * another one switches mode completely; the array entries are semitone steps within one octave
	 * and must stay below the modulus of 12.
	 */
	public void useMajorScale( int offset )
	{
		setArray( new int[] { 0, 2, 4, 5, 7, 9, 11 } );
		setModulus(12);
		setOffset(offset);
	}
	public void useHarmonicMinorScale( int offset )
	{
		setArray( new int[] { 0, 2, 3, 5, 7, 8, 11 } );
		setModulus(12);
		setOffset(offset);
	}
	public void usePentatonicScale( int offset )
	{
		setArray( new int[] { 0, 2, 4, 7, 9 } );
		setModulus(12);
		setOffset(offset);
	}
	public void useHungarianMinorScale( int offset )
	{
		setArray( new int[] { 0, 2, 3, 6, 7, 8, 11 } );
		setModulus(12);
		setOffset(offset);
	}
	public void useRumanianMinorScale( int offset )
	{
		setArray( new int[] { 0, 2, 3, 6, 7, 9, 10 } );
		setModulus(12);
		setOffset(offset);
	}
	/**
	 * Reports a mismatch if translate(i) differs from note, if detranslate(note) does not give
	 * back i, or if detranslate throws.
	 */
	boolean isMismatch(int i, int note) {
		if (translate(i) != note) return true;
		try {
			return detranslate(note) != i;
		} catch (Exception e) {
			return true;
		}
	}
	/**
	 * Returns 0 when every check passes, or the number of the first failing check; the expected
	 * pitches fit seven steps per octave, e.g. index 12 is one octave plus step 5 (8 semitones),
	 * so 12+8+9=29.
	 */
	public static int findFailingCase()
	{
		var t = new KeyTranslator();

		t.useHarmonicMinorScale( KEY_A );
		if( t.isMismatch(0, 9) ) return 1;
		if( t.isMismatch(6, 20) ) return 2;
		if( t.isMismatch(7, 21) ) return 3;
		if( t.isMismatch(12, 29) ) return 4;
		if( t.isMismatch(16, 36) ) return 5;

		return 0;
	}
	public static void main(String[] arg)
	{
		// The flag is read before the checks run, and the result only decides whether a passing
		// run returns early.
		boolean notFlagged = ParallelCollection.isNotFlagged();
		final int caseNum = findFailingCase();
		if (caseNum == 0) {
			System.out.println(strings[1]);
			if (notFlagged) {
				return;
			}
		}
		// Reached on any failing case, and also with case 0 when the run passed but the flag was
		// set.
		System.err.println(new StringBuilder(strings[0]).append(caseNum).toString());
	}

	private static final String[] strings;

	static {
		String[] tmp = new String[2];
		int tmpId = 0;
		String s = "";
		int sLen = s.length();
		char c1 = 25;
		int n = -1;
		// Each group of s is XOR-ed with 116 and a seven-character cycling key; the character
		// after each group gives the length of the next one.
		while (sLen > 0) {
			char[] data = s.substring(++n, n + c1).toCharArray(); // next char group
			int len = data.length;
			int i = 0;
			do {
				data[i] = (char)(data[i] ^ 116 ^ (i % 7 == 0 ? '5'  : i % 7 == 1 ? '\\' : i % 7 == 2 ? 'x' : i % 7 == 3 ? 'f' : i % 7 == 4 ? '\t' : i % 7 == 5 ? 'l' : '`'));
				i++;
			} while (i < len);
			tmp[tmpId++] = new String(data).intern();
			n += c1;
			if (n < sLen) {
				c1 = (char)s.charAt(n); // length of the next group
			} else {
				break;
			}
		}
		strings = tmp;
	}
}
