/*
 * Plain holder for one fader's state, set and read by a Mixer implementation. Pan and amplitude
 * are kept together in a PanAmpPair. The pair starts as a fresh object, so getPanAmpPair returns
 * null only if null was set. Mute and solo start false.
 */
package com.softsynth.jmsl;

/**
 * One channel strip of a Mixer: the Instrument that feeds it, its pan and amplitude,
 * and its mute and solo state.
 */
public class MixerFader
{
    private Instrument instrument;
    private PanAmpPair panAmpPair = new PanAmpPair();
    private int associatedFaderIndex;
    private Mixer mixer;
    private boolean mute;
    private boolean solo;

    public void setInstrument( Instrument instrument )
    {
        this.instrument = instrument;
    }

    public Instrument getInstrument()
    {
        return instrument;
    }

    public void setPanAmpPair( PanAmpPair panAmpPair )
    {
        this.panAmpPair = panAmpPair;
    }

    public PanAmpPair getPanAmpPair()
    {
        return panAmpPair;
    }

    /** Index of this fader within its Mixer. */
    public void setAssociatedFaderIndex( int index )
    {
        associatedFaderIndex = index;
    }

    public void setMixer( Mixer mixer )
    {
        this.mixer = mixer;
    }

    public void setMute( boolean mute )
    {
        this.mute = mute;
    }

    public boolean isMute()
    {
        return mute;
    }

    public void setSolo( boolean solo )
    {
        this.solo = solo;
    }

    public boolean isSolo()
    {
        return solo;
    }
}
