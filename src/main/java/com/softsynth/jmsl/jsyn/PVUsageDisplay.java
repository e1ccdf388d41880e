/*
 * Shows the engine's usage as a whole percentage, truncated, so 0.237 becomes CPU 23%. A Swing
 * Timer refreshes it every 1000 ms on the event thread.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.view.PVLabelAdapter;
import com.softsynth.jsyn.Synth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Label showing how much of the processor the synthesis engine uses, updated every second.
 */
public class PVUsageDisplay extends PVLabelAdapter implements ActionListener
{
	public PVUsageDisplay()
	{
		// Filled at once, so the label is not blank for the first second.
		super(usageText());
		new Timer(1000, this).start();
	}

	private static String usageText()
	{
		return "CPU " + (int) (Synth.getUsage() * 100.0) + "%";
	}

	public void actionPerformed(ActionEvent e)
	{
		setText(usageText());
	}
}
