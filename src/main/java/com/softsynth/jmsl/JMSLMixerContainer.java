/*
 * Groups instruments by the mixer class each one names, making one mixer per class when it is
 * first needed, and presents all their faders as one list numbered mixer by mixer in creation
 * order. addInstrument finds or makes the mixer and records its fader count before adding. Once
 * start() has run, it either starts a newly made mixer or replays the pan and amplitude of the
 * faders just added. Pan, amplitude, mute and solo changes arrive with a container-wide index,
 * which findMixer turns into a mixer and a local index. The control panel makes one PanAmpPanel
 * per fader in that same order, with this container as their listener, so their changes come back
 * through the same mapping.
 */
package com.softsynth.jmsl;

import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.view.PanAmpPanel;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the Mixers needed by a set of Instruments. Each Instrument names the class of Mixer
 * that can mix its output (Instrument.getMixerClassName()); the container makes one Mixer
 * of each class named and adds the Instrument to it. Faders are numbered across all mixers
 * in the order they were added. Instruments that need no mixer (null class name) get no fader.
 */
public class JMSLMixerContainer implements PanAmpListener
{
    /**
     * Mixers in the order they were made; this order defines the container-wide fader numbering.
     */
    private Vector mixers = new Vector();
    /**
     * Maps a class name to its single Mixer, so instruments naming the same class share one mixer.
     */
    private Hashtable mixersByClassName = new Hashtable();
    /**
     * Set by start(); tells applyNewFaders whether a mixer made later must be started at once.
     */
    private boolean started = false;

    /** Start all mixers; mixers made later are started as they are made. Call before adding instruments. */
    public void start()
    {
        started = true;
        Enumeration e = mixers.elements();
        while( e.hasMoreElements() )
        {
            ((Mixer) e.nextElement()).start();
        }
    }

    /** Find or make the Mixer of the class the Instrument names, or null if it names none. */
    private Mixer getMixerFor( Instrument ins )
    {
        String className = ins.getMixerClassName();
        // Instruments without a mixer class get no mixer and so no fader.
        if( className == null ) return null;
        Mixer mixer = (Mixer) mixersByClassName.get( className );
        if( mixer == null )
        {
            try
            {
                // The class needs a public no-argument constructor. Any failure is printed and
                // yields null, and nothing is cached, so the next instrument naming the class
                // tries again.
                mixer = (Mixer) Class.forName( className ).newInstance();
            } catch( Exception e )
            {
                e.printStackTrace();
                return null;
            }
            // Cached only after the mixer was made successfully.
            mixersByClassName.put( className, mixer );
            mixers.addElement( mixer );
        }
        return mixer;
    }

    /** Add the Instrument with its mixer's default pan and amplitude. */
    public void addInstrument( Instrument ins )
    {
        Mixer mixer = getMixerFor( ins );
        if( mixer == null ) return;
        // The fader count before the add is the index of the first new fader, e.g. 2 if the mixer
        // already had faders 0 and 1.
        int first = mixer.getNumFaders();
        mixer.addInstrument( ins );
        applyNewFaders( mixer, first );
    }

    /** Add the Instrument with this pan and amplitude on each of its faders. */
    public void addInstrument( Instrument ins, double pan, double amp )
    {
        Mixer mixer = getMixerFor( ins );
        if( mixer == null ) return;
        int first = mixer.getNumFaders();
        mixer.addInstrument( ins, pan, amp );
        applyNewFaders( mixer, first );
    }

    /* A running mixer hears the settings of faders added to it. */
    private void applyNewFaders( Mixer mixer, int first )
    {
        // Before start() nothing is applied; start() will start every mixer made so far.
        if( !started ) return;
        // No faders before this add means the mixer was made by this call after start() ran, so it
        // is started now instead of updated.
        if( first == 0 )
        {
            mixer.start();
        }
        else
        {
            // A running mixer has the pan and amplitude of each new fader replayed; with 2 old
            // faders and a two-output instrument this sends faders 2 and 3.
            for( int i = first; i < mixer.getNumFaders(); i++ )
            {
                mixer.panAmpChange( i, mixer.getPan( i ), mixer.getAmp( i ) );
            }
        }
    }

    /* The mixer holding the fader with this container index; the index within that mixer is left in localIndex[0]. */
    private Mixer findMixer( int fader, int[] localIndex )
    {
        // Walks the mixers in creation order, subtracting each one's fader count until the index
        // falls inside one. With mixers of 3 and 2 faders, index 4 becomes local index 1 of the
        // second mixer; index 5 leaves 0 and throws.
        Enumeration e = mixers.elements();
        while( e.hasMoreElements() )
        {
            Mixer mixer = (Mixer) e.nextElement();
            if( fader < mixer.getNumFaders() )
            {
                localIndex[0] = fader;
                return mixer;
            }
            fader -= mixer.getNumFaders();
        }
        // Reached when the index is at or past the total fader count, or when there are no mixers;
        // the exception carries what is left of the index.
        throw new ArrayIndexOutOfBoundsException( fader );
    }

    /** Set pan and amplitude of the fader with this container index. */
    public void panAmpChange( int fader, double pan, double amp )
    {
        // A one-element array serves as an out parameter for the local index.
        int[] local = new int[1];
        Mixer mixer = findMixer( fader, local );
        mixer.panAmpChange( local[0], pan, amp );
    }

    public void muteChange( int fader, boolean mute )
    {
        int[] local = new int[1];
        Mixer mixer = findMixer( fader, local );
        mixer.muteChange( local[0], mute );
    }

    public void soloChange( int fader, boolean solo )
    {
        int[] local = new int[1];
        Mixer mixer = findMixer( fader, local );
        mixer.soloChange( local[0], solo );
    }

    /**
     * Build a panel with a PanAmpPanel for every fader, named after its Instrument,
     * followed by the controls of each mixer that has any.
     */
    public Component getPanAmpControlPanel()
    {
        PVPanel panel = JMSL.getViewFactory().createPanel();
        // One row with as many columns as there are components, 10 pixels apart.
        panel.setLayout( new GridLayout( 1, 0, 10, 0 ) );
        PanAmpPanel.resetIndex();
        Enumeration e = mixers.elements();
        while( e.hasMoreElements() )
        {
            Mixer mixer = (Mixer) e.nextElement();
            // Panels are made mixer by mixer and fader by fader, the same order findMixer counts
            // in, and each reports to this container.
            for( int i = 0; i < mixer.getNumFaders(); i++ )
            {
                PanAmpPanel pap = new PanAmpPanel( mixer.getPan( i ), mixer.getAmp( i ), this );
                pap.setFaderName( mixer.getInstrument( i ).getName() );
                panel.add( pap.getComponent() );
            }
        }
        // Mixer-specific controls come after all the faders.
        e = mixers.elements();
        while( e.hasMoreElements() )
        {
            Component gui = ((Mixer) e.nextElement()).getGUIComponent();
            if( gui != null ) panel.add( gui );
        }
        return panel.getComponent();
    }
}
