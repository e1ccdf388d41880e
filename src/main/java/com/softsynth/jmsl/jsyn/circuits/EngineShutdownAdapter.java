/*
 * When a watched window closes, stops the JSyn engine, then exits the JVM with status 0.
 */
package com.softsynth.jmsl.jsyn.circuits;

import com.softsynth.jsyn.Synth;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class EngineShutdownAdapter extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
		Synth.stopEngine();
		System.exit(0);
	}
}
