package com.softsynth.jmsl.jsyn2;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MusicShapeToggleListener implements java.awt.event.ActionListener
{
    private boolean started; // each click toggles between launching and finishing the shape
    private final MusicShape shape;
    
    MusicShapeToggleListener (MusicShape shape)
    {
        this.shape = shape;
        this.started = false;
    }
    
    @Override
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        if( started == false ) 
        { 
            double now = JMSL.now(); // get the current time in the music driver
            shape.launch( now ); 
            started = true; 
        }
        else 
        { 
            shape.finishAll(); 
            started = false; 
        }
    }
}
