/*
 * Stops the given JSyn synthesizer when its window starts closing, then terminates the program
 * with exit status 0.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.Synthesizer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SynthesizerCloseListener extends WindowAdapter
{
    private final com.jsyn.Synthesizer synthesizer;
    
    SynthesizerCloseListener (com.jsyn.Synthesizer synthesizer)
    {
        super();
        this.synthesizer = synthesizer;
    }
    
    @Override
    public void windowClosing (WindowEvent event)
    {
        synthesizer.stop();
        System.exit(0);
    }
}
