package com.softsynth.jmsl.max;

/**
 * Implemented by the Max host and handed to MaxInstrument.setJmslInstrumentToMax().
 * MaxInstrument passes every event it plays, turns on or off, or updates to it.
 */
public interface JMSLInstrumentToMax
{
	/**
	 * @param tick time of the event
	 * @param duration duration factor the event was played with
	 * @param data event data; data[4] holds the message type, eg. MaxInstrument.MAX_INS_PLAY
	 * @param insIndex index of the MaxInstrument sending it
	 */
	public void sendToMax(double tick, double duration, double[] data, int insIndex);
}
