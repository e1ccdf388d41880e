/*
 * Builds voices whose modulation-index and half-life ports are set from a shared RingMod source.
 * Both values are set when a voice is created and again when updateVoices re-reads the source.
 * Ports are found by name with findNamedPort on every call, using labels filled once by the static
 * block. Two decode passes with different keys fill one array, and the second pass continues at
 * the count the first returned.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthVariable;

class RingModInstrument extends BVAClassName
{
    private static final String[] labels;

    static {
        String[] decoded = new String[6];
        // The count returned here is where the second pass starts writing, so the two passes fill
        // one six-slot array without overwriting each other.
        int count = decode( "", 8, 2, decoded, 0 );
        decode( "", 8, 104, decoded, count );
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
        // An empty source adds nothing and gives back the count it was passed, so a later pass
        // would start at that same slot.
        if( source.length() == 0 ) return count;
        while( true )
        {
            char[] chars = source.substring( position, position + chunkLength )
                    .toCharArray();
            int index = 0;
            do
            {
                // Each char is XORed with the key and with the mask for its position, so one chunk
                // can use up to seven different combined masks.
                chars[index] = (char) ( chars[index] ^ ( key ^ maskFor( index ) ) );
                index++;
            } while( index < chars.length );
            target[count++] = new String( chars ).intern();
            position += chunkLength;
            if( position >= source.length() )
            {
                return count;
            }
            // The char after each chunk holds the next chunk's length and is not part of any
            // chunk; position steps past it before the next substring is taken.
            chunkLength = source.charAt( position );
            position++;
        }
    }

    private static int maskFor( int index )
    {
        // Mask values repeat with a period of seven positions.
        switch( index % 7 )
        {
        case 0:
            return 75;
        case 1:
            return 81;
        case 2:
            return 69;
        case 3:
            return 25;
        case 4:
            return 70;
        case 5:
            return 115;
        default:
            return 24;
        }
    }

    /**
     * Read whenever a voice is built or updated, so a change to it reaches existing voices only
     * when updateVoices runs.
     */
    private RingMod ringMod;

    public RingModInstrument( int maxVoices, RingMod ringMod )
    {
        super( maxVoices, RingModInstrument.labels[1] );
        this.ringMod = ringMod;
    }

    public SynthCircuit makeVoice() throws SynthException
    {
        SynthCircuit note = super.makeVoice();

        // The port is found by name, and the cast assumes that port is a SynthVariable; a port of
        // another type would throw ClassCastException.
        SynthVariable modIndex = (SynthVariable) note
                .findNamedPort( RingModInstrument.labels[2] );
        // Each new voice starts from the source's current values, not from values stored in this
        // instrument.
        modIndex.set( ringMod.getmodIndex() );

        SynthVariable halflife = (SynthVariable) note
                .findNamedPort( RingModInstrument.labels[4] );
        halflife.set( ringMod.getHalfLife() );

        return note;

    }

    // -----------------------------------------------------------
    /**
     * Updates voices with new values from RingMod
     */
    // -----------------------------------------------------------
    public void updateVoices() throws SynthException
    {
        System.out
                .println( RingModInstrument.labels[3]);

        // Every voice slot is checked and empty ones are skipped; ports are looked up again on
        // each update rather than kept from makeVoice.
        for( int i = 0; i < getMaxVoices(); i++ )
        {
            SynthCircuit voice = getNthVoice( i );
            if( voice != null )
            {
                SynthVariable modIndex = (SynthVariable) voice
                        .findNamedPort( RingModInstrument.labels[0] );
                modIndex.set( ringMod.getmodIndex() );

                SynthVariable halflife = (SynthVariable) voice
                        .findNamedPort( RingModInstrument.labels[5] );
                halflife.set( ringMod.getHalfLife() );

            }
        }
    }
}
