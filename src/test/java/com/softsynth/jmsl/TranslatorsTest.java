/*
 * Checks translators and small utilities. DimensionNameSpaceTranslator moves values between name
 * spaces by dimension name. KeyTranslator maps between scale degrees and semitones, and the
 * package's own LinkedList keeps insertion order and reports bad indexes. Limits and JMSLRandom
 * stay in range and pass their self tests.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

/** DimensionNameSpaceTranslator, KeyTranslator, LinkedList, Limits and JMSLRandom. */
public class TranslatorsTest
{
	@Test
	public void dimensionNameSpaceTranslatorMovesValuesByName()
	{
		DimensionNameSpaceAdapter src = new DimensionNameSpaceAdapter();
		src.setDimensionName(0, "pitch");
		src.setDimensionName(1, "pan");
		DimensionNameSpaceAdapter dst = new DimensionNameSpaceAdapter();
		dst.setDimensionName(0, "cutoff");
		dst.setDimensionName(1, "pan");
		dst.setDimensionName(2, "pitch");
		dst.setDefault(0, 500.0);
		DimensionNameSpaceTranslator tr = new DimensionNameSpaceTranslator();
		tr.setSourceDimensionNameSpace(src);
		tr.setDestinationDimensionNameSpace(dst);
		// cutoff has no source, so it takes its default of 500. pan comes from source index 1
		// (0.3) and pitch from source index 0 (60).
		assertArrayEquals(new double[] { 500.0, 0.3, 60.0 }, tr.translate(new double[] { 60.0, 0.3 }), 0);
		DimensionNameSpaceAdapter gap = new DimensionNameSpaceAdapter(); // nothing named at 0 and 1
		gap.setDimensionName(2, "pitch");
		tr.setDestinationDimensionNameSpace(gap);
		// Destination dimensions with no name and no default come out as 0.0. pitch still reaches
		// index 2.
		assertArrayEquals(new double[] { 0.0, 0.0, 60.0 }, tr.translate(new double[] { 60.0, 0.3 }), 0);
	}

	@Test
	public void keyTranslatorScales()
	{
		// 0 means the translator's own check found no failing case.
		assertEquals(0, KeyTranslator.findFailingCase());
		KeyTranslator t = new KeyTranslator();
		t.useMajorScale(KeyTranslator.KEY_C);
		// In C major, degree -1 is B below C at semitone -1. Semitone -13 is the B an octave
		// lower, degree -8.
		assertEquals(-1, t.translate(-1));
		assertEquals(-8, t.detranslate(-13));
		try
		{
			t.detranslate(1); // C sharp is not in C major
			fail();
		}
		catch(IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void linkedListKeepsOrder()
	{
		// This is com.softsynth.jmsl.LinkedList, not java.util.LinkedList, since nothing imports
		// the latter.
		LinkedList q = new LinkedList();
		q.addElement("a");
		q.addElement("c");
		q.addElement("d");
		// The list goes a c d, then a b c d after the insert at 1, then b c d once a is removed.
		q.insertElementAt("b", 1);
		q.removeElement("a");
		StringBuilder sb = new StringBuilder();
		for(Enumeration e = q.elements(); e.hasMoreElements();)
			sb.append(e.nextElement());
		assertEquals("bcd", sb.toString());
		assertEquals("c", q.elementAt(1));
		assertEquals(3, q.size());
		LinkedList r = new LinkedList();
		// Inserting at index 0 of an empty list, and then at an index equal to the size, both
		// place the element.
		r.insertElementAt("x", 0); // into an empty list
		r.insertElementAt("z", 1); // at the end
		r.addElement("!");
		assertEquals("z", r.elementAt(1));
		assertEquals("!", r.elementAt(2));
		try
		{
			q.elementAt(3);
			fail("elementAt past the end");
		}
		catch(RuntimeException expected)
		{
		}
		try
		{
			new LinkedList().firstElement();
			fail("firstElement of an empty list");
		}
		catch(java.util.NoSuchElementException expected)
		{
		}
	}

	@Test
	public void limitsAndRandomStayInRange()
	{
		// Two hundred random steps must all fall within the limits. clipTo brings 99 down to the
		// upper bound 50.
		Limits lim = new Limits(10, 50, 3);
		for(int i = 0; i < 200; i++)
			assertTrue(lim.within(lim.randomStep()));
		assertEquals(50.0, Limits.clipTo(99.0, 10.0, 50.0), 0);
		assertEquals(0, JMSLRandom.selfTest());
	}
}
