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
	private Timer timer;

	public PVUsageDisplay()
	{
		super(usageText());
		timer = new Timer(1000, this);
		timer.start();
	}

	static String usageText()
	{
		return "CPU " + (int) (Synth.getUsage() * 100.0) + "%";
	}

	public void actionPerformed(ActionEvent e)
	{
		setText(usageText());
	}

	public void stop()
	{
		timer.stop();
	}
}
