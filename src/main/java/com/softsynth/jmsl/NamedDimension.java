/*
 * Mutable bean for one dimension. Every field starts at zero or null until set, and nothing here
 * checks that min is below max or that the default lies between them.
 */
package com.softsynth.jmsl;

/**
 * One named dimension of a DimensionNameSpace: its index, name, limits and default.
 *
 * @see DimensionNameSpaceAdapter
 */
public class NamedDimension
{
	private int dimension;
	private String name;
	private double min;
	private double max;
	/**
	 * Called defaultValue because default is a reserved word in Java; the accessors are getDefault
	 * and setDefault.
	 */
	private double defaultValue;

	public int getDimension() { return dimension; }
	public void setDimension(int dimension) { this.dimension = dimension; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getMin() { return min; }
	public void setMin(double min) { this.min = min; }
	public double getMax() { return max; }
	public void setMax(double max) { this.max = max; }
	public double getDefault() { return defaultValue; }
	public void setDefault(double defaultValue) { this.defaultValue = defaultValue; }
}
