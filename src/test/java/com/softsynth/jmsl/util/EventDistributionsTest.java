/*
 * Runs EventDistributions.main with output captured through UtilMainsTest.capture and checks a
 * header line plus ten non-negative delays. It then finds the visible plot frame, checks its width
 * and its WindowCloser listener, and disposes it. Finally it samples genEntryDelayLog a hundred
 * times.
 */
package com.softsynth.jmsl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowListener;
import java.util.List;

import org.junit.Test;

import com.softsynth.jmsl.view.WindowCloser;

/** EventDistributions.main prints Myhill delays and plots the curves in a window that ends the program when closed. */
public class EventDistributionsTest
{
	@Test
	public void mainPrintsDelaysAndPlots() throws Exception
	{
		String[] lines = UtilMainsTest.capture(() -> EventDistributions.main(new String[0])).trim().split("\n");
		assertEquals(11, lines.length);
		// Every line after the header must parse as a double that is zero or more.
		for (int i = 1; i < lines.length; i++)
			assertTrue(lines[i], Double.parseDouble(lines[i]) >= 0.0);
		List<Double> header = UtilMainsTest.numbers(lines[0]);
		assertEquals(1.0, header.get(0), 0.0);
		// The header's first two decimals are 1.0 and 1.000001.
		assertEquals(1.000001, header.get(1), 0.0);

		Frame plot = null;
		// The last visible frame in getFrames order is taken as the plot.
		for (Frame f : Frame.getFrames())
			if (f.isVisible())
				plot = f;
		assertTrue(plot != null && plot.getWidth() >= 400);
		// closing the plot ends the program
		boolean closer = false;
		for (WindowListener l : plot.getWindowListeners())
			closer |= l instanceof WindowCloser;
		assertTrue(closer);
		plot.dispose();

		// the log transform of a uniform draw is never negative
		for (int i = 0; i < 100; i++)
			assertTrue(EventDistributions.genEntryDelayLog(2.0) >= 0.0);
	}
}
