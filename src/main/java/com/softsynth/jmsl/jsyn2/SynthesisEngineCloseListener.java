/*
 * When the window starts closing, stops the given JSyn synthesis engine and then ends the program
 * with status 0.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.engine.SynthesisEngine;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SynthesisEngineCloseListener extends WindowAdapter
{
    private final com.jsyn.engine.SynthesisEngine engine;
    
    SynthesisEngineCloseListener (com.jsyn.engine.SynthesisEngine engine)
    {
        super();
        this.engine = engine;
    }
    
    @Override
    public void windowClosing (WindowEvent event)
    {
        engine.stop();
        System.exit(0);
    }

}
