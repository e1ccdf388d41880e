/*
 * Modal dialog that holds a MidiInitPanel above an OK button. The OK button and the window's close
 * box both lead to close(). However the user leaves, the panel's playback is stopped, its
 * cleanup() runs, and the dialog is then hidden and disposed.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.JMSL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog around a MidiInitPanel, opened by MidiIO.edit(). When it is
 * closed the devices chosen in the panel become the preferred MIDI input and
 * output devices of JMSL.midi.
 */
public class MidiInitDialog extends PVDialogAdapter implements ActionListener
{
    MidiInitPanel panel;
    PVButton closeButton;

    public MidiInitDialog()
    {
        // A new Frame is used as the owner when none is given.
        this(new Frame());
    }

    public MidiInitDialog(Frame owner)
    {
        super(owner, true);
        setTitle("MIDI Devices");
        setFrameLayout(new BorderLayout());

        panel = new MidiInitPanel();
        add(BorderLayout.CENTER, panel.getComponent());

        // The button row is a PVPanelAdapter, which also gets its panel from the view factory.
        PVPanel buttonPanel = new PVPanelAdapter();
        buttonPanel.setLayout(new FlowLayout());
        closeButton = JMSL.getViewFactory().createButton("OK");
        buttonPanel.add(closeButton.getComponent());
        add(BorderLayout.SOUTH, buttonPanel.getComponent());
        closeButton.addActionListener(this);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        pack();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == closeButton)
        {
            close();
        }
    }

    /** Stop the panel's test playback, apply the chosen devices and close. */
    void close()
    {
        // Playback is stopped only when JMSL.midi exists; cleanup() runs in every case.
        if (JMSL.midi != null)
        {
            panel.stopPlayback();
        }
        panel.cleanup();
        setVisible(false);
        dispose();
    }
}
