package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.util.BussedVoiceAllocator;

public class VariableRateSampleReaderAllocator extends BussedVoiceAllocator {

	public VariableRateSampleReaderAllocator(int  maxVoices) {
		super(maxVoices);
	}

	@Override
	public SynthCircuit makeVoice() throws SynthException {
		return addVoiceToMix(new VariableRateSampleReader());
	}
	

	public static void main(String[] args) {
		// Start Synthesis Engine.
		Synth.startEngine( 0 );
		BussedVoiceAllocator allocator = new VariableRateSampleReaderAllocator(8);
		SynthCircuit voice = allocator.steal( Synth.getTickCount(), Synth.getTickCount() + (10 * ((int) Synth.getTickRate())));
		if(voice == null)
			System.out.println(labels[0]);
		else
			System.out.println(labels[1]);
		Synth.stopEngine();
	}
	
	private static final String[] labels;

	static {
		String[] decoded = new String[2];
		unpack("", '\u0004', 51, decoded, 0);
		labels = decoded;
	}

	/**
	 * Decodes the length-prefixed chunks of packed into out, starting at
	 * index count, and returns the next free index.
	 */
	private static int unpack(String packed, int length, int key, String[] out, int count) {
		int pos = 0;
		if (packed.length() == 0) return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 90;
			case 1:
				return 64;
			case 2:
				return 65;
			case 3:
				return 13;
			case 4:
				return 47;
			case 5:
				return 72;
			default:
				return 36;
		}
	}

}
