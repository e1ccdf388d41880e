/*
 * Exercises MusicShape as a table of elements with a fixed number of dimensions. It covers
 * editing, integrate after differentiate, sort after scramble, dimension names and limits, clone
 * independence, replacing data from a Vector, and save followed by load through in-memory text.
 * The shape and column helpers build and read shapes with one dimension.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/** MusicShape editing operations, limits and names, and save/load. */
public class MusicShapeTest
{
	private static MusicShape shape(double... values)
	{
		MusicShape s = new MusicShape(1);
		for(double v : values)
			s.add(v);
		return s;
	}

	private static double[] column(MusicShape s, int dim)
	{
		double[] out = new double[s.size()];
		for(int i = 0; i < out.length; i++)
			out[i] = s.get(i, dim);
		return out;
	}

	@Test
	public void addInsertRemoveDifferentiateIntegrateSortScramble()
	{
		MusicShape s = shape(1.0, 3.0);
		// The shape goes [1,3], then [1,2,3] after the insert at index 1, then [1,2,3,6] after the
		// add, and back to [1,2,3] after removing index 3.
		s.insert(new double[] { 2.0 }, 1);
		s.add(6.0);
		s.remove(3);
		assertArrayEquals(new double[] { 1, 2, 3 }, column(s, 0), 0);

		// differentiate: differences to the next element, the last one up to the duration
		s.differentiate(5.0, 0);
		assertArrayEquals(new double[] { 1, 1, 3 }, column(s, 0), 0);
		// integrate replaces each value with the sum of those before it, giving 0, 1, 2. It
		// returns the full sum 1+1+3 = 5.
		assertEquals(5.0, s.integrate(0), 0);
		assertArrayEquals(new double[] { 0, 1, 2 }, column(s, 0), 0);

		MusicShape r = shape(5, 3, 9, 1, 7);
		// The whole range is scrambled and then sorted, so the result does not depend on the
		// random order.
		r.scramble(0, r.size() - 1, 0);
		r.sort(0);
		assertArrayEquals(new double[] { 1, 3, 5, 7, 9 }, column(r, 0), 0);
		// Output of print is not checked; only that it runs.
		r.print();
	}

	@Test
	public void dimensionLimitsNamesAndWrongDimension()
	{
		MusicShape s = new MusicShape(4);
		s.setDimensionName(1, "pitch");
		s.setLimits(1, 0.0, 127.0);
		assertEquals(1, s.getDimension("pitch"));
		assertEquals("pitch", s.getDimensionName(1));
		assertEquals(127.0, s.getHighLimit(1), 0);
		assertEquals(4, s.dimension());
		try
		{
			s.add(new double[] { 1.0, 2.0 });
			fail("a 2-element array was added to a 4-dimension shape");
		}
		catch(MusicShapeDimensionException expected)
		{
		}
	}

	@Test
	public void prefabOnTwoDimensions()
	{
		MusicShape s = new MusicShape(2);
		// prefab(3) on two dimensions yields three elements. Their values are not checked.
		s.prefab(3);
		assertEquals(3, s.size());
	}

	@Test
	public void cloneKeepsItsOwnDimensionNamesAndLimits()
	{
		MusicShape s = new MusicShape(2);
		s.setDimensionName(1, "pitch");
		// Renaming and limiting dimension 1 of the clone leaves the source's name unchanged. The
		// source's high limit also stays at positive infinity, its value when no limit was set.
		MusicShape c = (MusicShape) s.clone();
		c.setDimensionName(1, "pan");
		c.setLimits(1, 0.0, 1.0);
		assertEquals("pitch", s.getDimensionName(1));
		assertEquals(Double.POSITIVE_INFINITY, s.getHighLimit(1), 0);
	}

	@Test
	public void copyDataFromVectorTakesItsDimension()
	{
		MusicShape s = shape(1.0);
		java.util.Vector<double[]> v = new java.util.Vector<double[]>();
		v.addElement(new double[] { 0.5, 60.0 });
		// The dimension follows the arrays in the Vector, here changing from 1 to 2. An empty
		// Vector leaves no elements.
		s.copyDataFrom(v);
		assertEquals(2, s.dimension());
		assertArrayEquals(new double[] { 0.5, 60.0 }, s.get(0), 0);
		s.copyDataFrom(new java.util.Vector<double[]>());
		assertEquals(0, s.size());
	}

	@Test
	public void saveThenLoadGivesTheSameShape() throws Exception
	{
		MusicShape s = new MusicShape(2);
		s.setDimensionName(0, "duration");
		s.add(0.5, 60.0);
		s.add(0.25, 62.5);
		StringWriter text = new StringWriter();
		// The PrintWriter flushes automatically, so the text is complete before it is read back.
		// load restores both the elements and the dimension names.
		s.save(new PrintWriter(text, true));

		MusicShape loaded = new MusicShape(2);
		loaded.load(new BufferedReader(new StringReader(text.toString())));
		assertEquals(2, loaded.size());
		assertArrayEquals(s.get(1), loaded.get(1), 0);
		assertEquals("duration", loaded.getDimensionName(0));
	}
}
