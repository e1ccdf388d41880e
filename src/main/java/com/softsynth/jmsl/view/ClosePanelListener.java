/*
 * Window listener that, when asked to close, calls cleanup() on the given MidiInitPanel and only
 * then disposes the window, so the panel finishes its work even when the user closes the window.
 */
package com.softsynth.jmsl.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for a window that holds a MidiInitPanel: when the window is
 * closed the panel applies the chosen devices and stops listening, then the
 * window is disposed.
 */
public class ClosePanelListener extends WindowAdapter {
    MidiInitPanel panel;

    public ClosePanelListener(MidiInitPanel panel) {
        this.panel = panel;
    }

    public void windowClosing(WindowEvent e) {
        panel.cleanup();
        e.getWindow().dispose();
    }
}
