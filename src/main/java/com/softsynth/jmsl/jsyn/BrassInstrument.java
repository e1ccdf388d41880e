/*
 * Builds brass voices that share one modulation index, taken from a Brass source. The constructor
 * stores a starting index and that source. makeVoice puts the stored index into each voice it
 * builds, and updateVoices later pushes the source's current index into every voice that already
 * exists. The label strings are filled once, when the class loads, before the constructor reads
 * them.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.jsyn.circuits.BrassSynthNote;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;

class BrassInstrument extends BVAClassName
{
    /**
     * Filled once by the static block. Entry 1 names the voice type passed to the superclass, and
     * entry 0 is printed by updateVoices.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[2];
        decode( "", 20, 109, decoded, 0 );
        labels = decoded;
    }

    /**
     * Splits the source into length-prefixed chunks, unscrambles each one
     * with the key and stores them in the target starting at count.
     * Returns the new count.
     */
    private static int decode( String source, int firstLength, int key,
            String[] target, int count )
    {
        int chunkLength = firstLength;
        int position = 0;
        // With an empty source there are no chunks to unscramble, so the count passed in is
        // returned unchanged.
        if( source.length() == 0 ) return count;
        while( true )
        {
            char[] chars = source.substring( position, position + chunkLength )
                    .toCharArray();
            int index = 0;
            do
            {
                // XOR mixes each char with the key and with a mask chosen by the char's position
                // in its chunk, so the same input char can give different results at different
                // positions.
                chars[index] = (char) ( chars[index] ^ ( key ^ maskFor( index ) ) );
                index++;
            } while( index < chars.length );
            target[count++] = new String( chars ).intern();
            position += chunkLength;
            if( position >= source.length() )
            {
                return count;
            }
            // Every chunk after the first starts with one char whose code is that chunk's length.
            // The first chunk has no such prefix, which is why the caller supplies firstLength.
            chunkLength = source.charAt( position );
            position++;
        }
    }

    private static int maskFor( int index )
    {
        // Masks repeat every seven positions, so indexes 0 and 7 of a chunk use the same mask.
        switch( index % 7 )
        {
        case 0:
            return 83;
        case 1:
            return 70;
        case 2:
            return 67;
        case 3:
            return 35;
        case 4:
            return 13;
        case 5:
            return 66;
        default:
            return 85;
        }
    }

    /**
     * Starting index for voices built later; updateVoices reads brass instead and does not change
     * this field.
     */
    double modIndex;

    Brass brass;

    public BrassInstrument( int maxVoices, double modIndex, Brass brass )
    {
        super( maxVoices, BrassInstrument.labels[1] );
        this.modIndex = modIndex;
        this.brass = brass;
    }

    public SynthCircuit makeVoice() throws SynthException
    {
        // The cast assumes the superclass builds BrassSynthNote circuits; any other circuit type
        // throws ClassCastException here.
        BrassSynthNote note = (BrassSynthNote) super.makeVoice();
        note.setModIndex( modIndex );
        return note;
    }

    // -----------------------------------------------------------
    /**
     * Updates voices with new values from Brass
     */
    // -----------------------------------------------------------
    public void updateVoices() throws SynthException
    {
        System.out.println( BrassInstrument.labels[0]);

        // Empty voice slots are skipped, so only voices already built are given the index from
        // brass.
        for( int i = 0; i < getMaxVoices(); i++ )
        {
            SynthCircuit voice = getNthVoice( i );
            if( voice != null )
            {
                ( (BrassSynthNote) voice )
                        .setModIndex( brass.getModIndex() );
            }
        }
    }
}
