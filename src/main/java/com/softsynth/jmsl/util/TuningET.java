package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicJob;

/**
 * General tuning for an equal tempered scale with an arbitrary number of notes per octave.
 */
public class TuningET extends Tuning {
	/** Frequency of middle C in Hertz. */ 
	public final static double MIDDLE_C_FREQ = 261.6255653005986;

	/** Base Frequency (zero pitch) in Hertz. */ 
	public final static double BASE_FREQ = 8.175;

	/** Convention is that reference pitch 60 is C at MIDDLE_C_FREQ */ 
	public final static double MIDDLE_C_PITCH = 60.0;

	private static final String[] messages;

	static {
		// decode the obfuscated strings: two packed blocks, each chunk prefixed by the length of the next
		String[] decoded = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 23;
		int position = -1;
		int seed = 41;
		boolean secondBlock = false;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 81;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 23;
			position = -1;
			seed = 70;
			secondBlock = true;
		}
		messages = decoded;
	}


	/**
	 * Create an equal tempered scale with the given notes per octave,
	 * reference frequency in Hertz and reference pitch.
	 * 
	 * @param notesPerOctave notes per octave
	 * @param refFreq reference frequency
	 * @param refPitch pitch that sounds at the reference frequency
	 * @param octaveStretchCents octave stretching in cents
	 */
	public TuningET(int notesPerOctave, double refFreq, double refPitch, int octaveStretchCents) {
		setReferenceFrequency(refFreq);
		setReferencePitch(refPitch);
		setStepsPerOctave(notesPerOctave);
		setOctaveStretchCents(octaveStretchCents);
	}


	/**
	 * Create an equal tempered scale with the given notes per octave
	 * and a specified **zero pitch** in Hertz as reference.
	 * 
	 * @param notesPerOctave notes per octave
	 * @param refFreq base frequency
	 * @param octaveStretchCents octave stretching in cents
	 */
	public TuningET(int notesPerOctave, double refFreq, int octaveStretchCents) {
		this(notesPerOctave, refFreq, 0, octaveStretchCents);

	}
	/** Create an equal tempered scale with 12 notes per octave in MIDDLE_C_FREQ. */   
	public TuningET() {
		this(12,MIDDLE_C_FREQ, MIDDLE_C_PITCH, 0);
	}

	/** Equal tempered scale with zero pitch equal to specified reference frequency in Hertz. */
	public TuningET(int notesPerOctave, double refFreq) {
		this(notesPerOctave, refFreq, 0);
	}


	/** 
	 * Equal temperment scale with a non-stretched equal tempered scale.
	 * Base frequency (zero pitch) is BASE_FREQ. 
	 * 
	 * @param notesPerOctave notes per octave
	 */
	public TuningET(int notesPerOctave) {
		this(notesPerOctave, BASE_FREQ);
	}

	/**
	 * Return frequency in hertz given pitch and an integer pitch offset.
	 * 
	 * @param pitch 
	 * @param octaveOffset offset in octaves
	 * @return frequency in hertz
	 */
	public double getFrequency(double pitch, int octaveOffset) {
		return(getFrequency(pitch + getStepsPerOctave()*octaveOffset));	
	}

	/**
	 * Return pitch given a frequency in Hertz.
	 * 
	 * @param frequency in Hertz
	 * @return pitch
	 */
	public double getPitch(double frequency) {
		double ratioPerStep = Math.pow(getOctaveRatio(),1.0/getStepsPerOctave());
		return(JMSLMath.log(ratioPerStep,frequency/getReferenceFrequency()) + getReferencePitch());	
	}
	
	/**
	 * Return frequency in hertz given pitch. Does stretching based on set octaveStretchCents.
	 * 
	 * @param pitch 
	 * @return frequency in hertz
	 */
	public double getFrequency(double pitch){
		return stretch(pitch,getReferenceFrequency()*(Math.pow(getOctaveRatio(),(pitch-getReferencePitch())/getStepsPerOctave())));
	}

	
	/** 
	 * Set the frequency in Hertz of the zero pitch.
	 * 
	 * @param freq frequency in Hertz
	 */
	public void setBaseFrequency(double freq) {
		setReferenceFrequency(freq);
	}
	/** 
	 * Get the frequency in Hertz of the zero pitch.
	 * 
	 * @return frequency in Hertz
	 */
	public double getBaseFrequency() {
		return(getReferenceFrequency());
	}
	/** 
	 * Set the number of notes per octave.
	 * 
	 * @param notesPerOctave notes per octave
	 */
	public void setNotesPerOctave(double notesPerOctave) {
		setStepsPerOctave(notesPerOctave);
	}
	/** Get the number of notes per octave.
	 * 
	 * @return notes per octave */
	public double getNotesPerOctave() {
		return(getStepsPerOctave());
	}
	/**
	 * The steps per octave may be fractional.
	 * 
	 * @param stepsPerOctave steps per octave
	 * 
	 */
	public void setStepsPerOctave(double stepsPerOctave ) {
		this.stepsPerOctave = stepsPerOctave;
	}
	/**
	 * Get the steps per octave
	 * 
	 * @return steps per octave
	 */
	public double getStepsPerOctave() {
		return(stepsPerOctave);
	}
	
	private double stepsPerOctave;
	
	public static void main( String[] args ) {
		double rBase = 29, rBase2 = 29.5;

		TuningET ts = new TuningET() ;
		System.out.println(messages[2] + rBase + messages[16] + ts.getFrequency(rBase));
		System.out.println(messages[17] + rBase2 + messages[8] + ts.getFrequency(rBase2));
		System.out.println(messages[11] + (ts.getFrequency(rBase2) - ts.getFrequency(rBase)));
		boolean enabled = com.softsynth.jmsl.util.TimeSignature.isEnabled();
		System.out.println(messages[6] + 60. * (ts.getFrequency(rBase2) - ts.getFrequency(rBase)));
		System.out.println(messages[3] + ts.getPitch(MIDDLE_C_FREQ));
		System.out.println(messages[4] + ts.getPitch(440.));
		System.out.println(messages[5] + ts.getFrequency(69));
		System.out.println(messages[1] + ts.getFrequency(60.0));
		System.out.println(messages[18] + ts.getFrequency(72.0));
		System.out.println(messages[14] + ts.getFrequency(48.0));
		int stretchCents=1;		
		ts.setOctaveStretchCents(stretchCents);
		System.out.println(messages[19]  + stretchCents);
		{
		System.out.println(messages[10] + ts.getFrequency(60.0));
		System.out.println(messages[0] + ts.getFrequency(72.0));
		System.out.println(messages[9] + ts.getFrequency(48.0));
		ts.setOctaveStretchCents(1);
		}
		if (!enabled) {
			MusicJob.setDisabled(MusicJob.isEnabled());
		}
		{
  	        for (int i = 0; i < 24; i++){
    	            double octaveRatio = ts.getFrequency(60 + i + 12) / ts.getFrequency(60 + i);
    	            System.out.println(messages[15] + octaveRatio);
    	         }	
		for (int i=0; i<5; i++)
                    System.out.println(ts.getFrequency(i*12));
		TuningET ts1 = new TuningET();
		ts1.setReferenceFrequency(1);
		ts1.setReferencePitch(1);
                for (int i=0; i<24*4; i++) {
                    double frequency = i + 1;
                    System.out.println(messages[7] + (i/24 + 1) + messages[13] + ((i%24) + 1) +
                    messages[12] + ts1.getFrequency(frequency));
                    }			
		TuningET p = new TuningET();
		System.out.println(p.getPitch(440.));
		System.out.println(p.getPitch(220.));
		System.out.println(p.getPitch(880.));
		System.exit(0);
		}
		}
}
