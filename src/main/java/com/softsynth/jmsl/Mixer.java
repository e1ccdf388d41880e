/*
 * Declares what JMSLMixerContainer relies on. Instruments are added and removed by object, while
 * every per-fader query and each PanAmpListener change uses the mixer's own fader index, from 0 to
 * getNumFaders()-1. The container adds up getNumFaders across its mixers to map its own indexes,
 * and calls start() on a mixer it made after it was itself started.
 */
package com.softsynth.jmsl;

import java.awt.Component;

/**
 * Mixes the outputs of Instruments. Each output of an added Instrument gets
 * a fader with its own pan and amplitude; faders are numbered in the order they were added.
 * A Mixer is made from the class name an Instrument returns from getMixerClassName(),
 * so an implementation needs a public constructor without arguments.
 * @see JMSLMixerContainer
 */
public interface Mixer extends PanAmpListener
{
    /** Add the Instrument with default pan and amplitude.
     * @return the number of faders added */
    public int addInstrument( Instrument ins );

    /** Add one fader per output of the Instrument.
     * @return the number of faders added */
    public int addInstrument( Instrument ins, double pan, double amp );

    /** Remove all faders of this Instrument. */
    public void removeInstrument( Instrument ins );

    /** Connect the Instrument's outputs to its faders again, after it rebuilt them. */
    public void repatch( Instrument ins );

    /**
     * Its value just before an add is the index the new instrument's first fader receives.
     */
    public int getNumFaders();

    /** @return the Instrument feeding this fader */
    public Instrument getInstrument( int fader );

    /** @return the indexes of the faders fed by ins, or null if there are none */
    public int[] getFaderIndexes( Instrument ins );

    public double getPan( int fader );

    public double getAmp( int fader );

    public void setFaderMute( int fader, boolean mute );

    public void setFaderSolo( int fader, boolean solo );

    public boolean getFaderMute( int fader );

    public boolean getFaderSolo( int fader );

    /**
     * Called by JMSLMixerContainer when the container starts, or right after a mixer's first
     * faders are added if the container has already started.
     */
    public void start();

    public void stop();

    /** @return controls of this mixer beyond its faders, or null if it has none */
    public Component getGUIComponent();
}
