/*
 * Implemented both by mixers, which use their own fader indexes, and by JMSLMixerContainer, which
 * takes a container-wide index and forwards the change to the right mixer.
 */
package com.softsynth.jmsl;

/**
 * Listens to the pan, amplitude, mute and solo controls of a mixer fader.
 * Faders are addressed by their index.
 */
public interface PanAmpListener
{
    /**
     * @param fader the fader index
     * @param pan 0.0 = left, 0.5 = center, 1.0 = right
     * @param amp amplitude 0.0 ... 1.0
     */
    public void panAmpChange( int fader, double pan, double amp );

    public void muteChange( int fader, boolean mute );

    public void soloChange( int fader, boolean solo );
}
