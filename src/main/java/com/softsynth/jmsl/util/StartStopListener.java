package com.softsynth.jmsl.util;

/** Interface that can be configured to receive notification of starting and
 * stopping an operation or device.
 */
public interface StartStopListener
{
	/** Will be called at start time. */
	public void notifyStart( Object source );
	
	/** Will be called at stop time. */
	public void notifyStop( Object source );
}
