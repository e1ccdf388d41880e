package com.softsynth.jmsl.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Exits the application when the window it listens to is closed. */
public class WindowCloser extends WindowAdapter
{
	public void windowClosing(WindowEvent event)
	{
		System.exit(0);
	}
}
