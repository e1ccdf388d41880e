/*
 * On window closing, closes all JMSL music devices before ending the process with status 0.
 */
package com.softsynth.jmsl.midi;

import com.softsynth.jmsl.JMSL;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseDevicesWindowHandler extends WindowAdapter
{
	public void windowClosing(WindowEvent e)
	{
		JMSL.closeMusicDevices();
		System.exit(0);
	}
}
