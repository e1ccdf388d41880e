/*
 * Describes what each index of a double array means: a name, a low and high limit, and a default
 * value. A dimension can be looked up by index or, through getDimension, by name.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;

/**
 * Names, limits and defaults of the dimensions of an array of doubles,
 * e.g. the elements of a MusicShape or the data an Instrument plays.
 *
 * @see DimensionNameSpaceAdapter
 */
public interface DimensionNameSpace
{
	/** Number of dimensions. */
	public int dimension();

	/** Number of dimensions that have a name. */
	public int getNumberOfNames();

	public String getDimensionName(int dim);

	/** @return the dimension of that name, or -1 */
	public int getDimension(String name);

	public void setDimensionName(int dim, String name);

	public double getLowLimit(int dim);

	public double getHighLimit(int dim);

	/**
	 * Sets both limits of one dimension at once; getLowLimit and getHighLimit read them back.
	 */
	public void setLimits(int dim, double low, double high);

	public double getDefault(int dim);

	public void setDefault(int dim, double value);

	/** Enumeration of the dimension names (Strings). */
	public Enumeration dimensionNames();
}
