/*
 * MusicShape stores an ordered list of points in the inherited children Vector, where each point
 * is a double array whose length must equal dimensionCount, plus one DimAttributes entry per
 * dimension holding its name, limits, default and cached statistics. Points come in through add,
 * insert, set, copyDataFrom, load and readBinaryHMSLShape. Range transforms such as transpose,
 * scale, invert, sort and scramble rewrite points in place, steered by the safeOrdering,
 * constrainedToLimits and static clippingEnabled flags. Playback walks the points through an
 * optional data translator and a dimension name-space translator into the instrument, sleeping
 * until each returned time. All fixed text in printed, dumped and exception output comes from a
 * string table filled once by the static initializer.
 */
package com.softsynth.jmsl;

import com.softsynth.jmsl.util.ObjectArrayEnumerator;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class MusicShape extends MusicJob implements Cloneable, DimensionNameSpace
{
	/**
	 * Length that every point must have; checkDimension compares against it, and copyDataFrom
	 * resets it from its source.
	 */
	private int dimensionCount = 0;
	/**
	 * Indexed by dimension number; holds name, limits and default, plus the min, max, sum and mean
	 * written by calcDimStats.
	 */
	DimAttributes[] dimAttributes;
	// Counter used to give each shape a unique name.
	static int instanceCount = 1;

	/**
	 * Set to true only by calcStats, or restored by readObject; no data change resets it, so it
	 * does not mean the stats match the current points.
	 */
	private boolean statsCalculated;
	/**
	 * When true, internalRepeat marks dimensions 0 through 3 as invariant on its translator.
	 */
	private boolean standardInvariants = true;
	/**
	 * When true, the range transforms swap a start above end before looping; when false, such a
	 * range runs their loops zero times.
	 */
	private boolean safeOrdering = true;
	/**
	 * Static, so it is shared by every shape; it controls setClipped and therefore randomize,
	 * transpose, scale and invert.
	 */
	private static boolean clippingEnabled = true;
	/**
	 * When true, the set methods clip each value into its dimension's limits before storing it.
	 */
	private boolean constrainedToLimits = false;

/**
 * Takes the dimension count, names, limits and defaults from s; no points are copied.
 */
public MusicShape(DimensionNameSpace s)
{
   this(s.dimension());
   for(int i=0; i<dimension(); i++)
   {
      setDimensionName(i, s.getDimensionName(i));
      setLimits(i, s.getLowLimit(i), s.getHighLimit(i));
	  setDefault(i, s.getDefault(i));
   }
}

/** If you use this be sure to call setDimensionName
 *    for each dimension.
 */
public MusicShape(int dimensionCount)
{
   // Uses a fresh InstrumentAdapter as the instrument.
   this(new InstrumentAdapter(), dimensionCount);
}

/**
 * Names the shape with a string-table prefix plus the class-wide counter, and gives each dimension
 * an indexed default name and limits from negative to positive infinity, so nothing is clipped
 * until limits are set.
 */
public MusicShape(Instrument inst, int dimensionCount)
{
	name = strings[20] + (instanceCount++);

	this.dimensionCount = dimensionCount;

	this.setInstrument(inst);
	dimAttributes = new DimAttributes[dimensionCount];

	for(int i = 0; i < dimensionCount; i++)
	{
		dimAttributes[i] = new DimAttributes(strings[17] + i);
		setLimits(i, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	statsCalculated = false;
}

/**
 * Returns the live Vector, not a copy; changes made through it skip checkDimension, the license
 * check and limit clipping.
 */
public Vector getData()
{
  return this.children;
}

public void useStandardInvariants(boolean tf)
{
  this.standardInvariants = tf;
}

public boolean usesStandardInvariants()
{
  return standardInvariants;
}

/**
 * Copies only the first min(this dimension, standard dimension) entries, so a 2-dimension shape
 * takes names, limits and defaults of standard dimensions 0 and 1 and leaves the rest of the
 * standard space unused.
 */
public void useStandardDimensionNameSpace()
{
   DimensionNameSpace nameSpace = DefaultDimensionNameSpace.instance();
   for(int i=0; i<Math.min(this.dimension(), nameSpace.dimension()); i++)
   {
      setDimensionName(i, nameSpace.getDimensionName(i));
      setLimits(i, nameSpace.getLowLimit(i), nameSpace.getHighLimit(i));
	  setDefault(i, nameSpace.getDefault(i));
   }
}

public double[] getDefaultArray()
{
   return getDefaultArray(this);
}

/**
 * Fills a new array of length nameSpace.dimension() with each dimension's default value.
 */
public static double[] getDefaultArray(DimensionNameSpace nameSpace)
{
   double d[] = new double[nameSpace.dimension()];

   for(int i=0; i<d.length; i++)
   {
      d[i] = nameSpace.getDefault(i);
   }
   return d;
}

/**
 * Replaces all points with copies of ms's points, so later edits to either shape do not reach the
 * other; names, limits and defaults of this shape stay as they were, and each copy passes add's
 * length check against the new dimensionCount.
 */
public synchronized void copyDataFrom(MusicShape ms)
{
	dimensionCount = ms.dimension();
	removeAll();
	for(java.util.Enumeration p = ms.elements(); p.hasMoreElements() ;)
	{
		double data[] = (double []) p.nextElement();
		double d[] = new double[data.length];
		System.arraycopy(data, 0, d, 0, d.length);
		add(d);
	}
}

/**
 * The first element sets dimensionCount; an empty source leaves the count unchanged and just
 * clears the points.
 */
public synchronized void copyDataFrom(Vector source)
{
   if(source.size() > 0)
      dimensionCount = ((double[] ) source.elementAt(0)).length;
   removeAll();
   for(java.util.Enumeration p = source.elements(); p.hasMoreElements() ;)
   {
      double data[] = (double []) p.nextElement();
      double d[] = new double[data.length];
      System.arraycopy(data, 0, d, 0, d.length);
      add(d);
   }
}

@Override
public int dimension()
{
	return dimensionCount;
}

/**
 * Stores a copy of v, so the caller may reuse its array; unlike add there is no length check, and
 * the point index must already exist because setElementAt replaces rather than appends.
 */
public void set(double []v, int point)
{
    double dvalue[] = new double[v.length];
    System.arraycopy(v, 0, dvalue, 0, v.length);
	if(this.isConstrainedToLimits())
	{
		for(int dim = 0; dim < dvalue.length; dim++)
		{
			dvalue[dim] = Limits.clipTo(dvalue[dim], this.getLowLimit(dim), this.getHighLimit(dim));
		}
	}
    children.setElementAt(dvalue, point);
}

/**
 * Writes into the stored array in place, after optional clipping to this dimension's limits.
 */
public void set(double value, int point, int dim)
{
	if(this.isConstrainedToLimits())
	{
		value = Limits.clipTo(value,  this.getLowLimit(dim), this.getHighLimit(dim));
	}
	((double[]) children.elementAt(point))[dim] = value;
}

public void set(int value, int point, int dim)
{
	this.set((double) value, point, dim);
}

public void set(long value, int point, int dim)
{
	this.set((double) value, point, dim);
}

/**
 * The end index is inclusive: fill(0.5, 2, 4, 1) writes dimension 1 of points 2, 3 and 4.
 */
public void fill(double value, int start, int end, int dim)
{
	for(int i = start; i <= end; i++)
	{
		this.set(value, i, dim);
	}
}

/**
 * Adds to the rounded value from getInt, so a stored 2.6 plus 1 stores 4.0, not 3.6.
 */
public void sumSet(int value, int point, int dim)
{
	set(value + getInt(point, dim), point, dim);
}

public void sumSet(double value, int point, int dim)
{
	set(value + get(point, dim), point, dim);
}

public void setDimName(String name, int dim)
{
	if(dim < dimension())
		dimAttributes[dim].setName(name);
}

public void setDimName(int dim, String name)
{
	setDimName(name, dim);
}

//Utilities:
public void insert(double []data, int point)
{
	children.insertElementAt(data, point);
}

@Override
public void remove(int point)
{
	children.removeElementAt(point);
}

/**
 * Removes end minus start points, each at index start because every removal shifts the rest down:
 * remove(2, 5) drops the points that were at 2, 3 and 4; the within check stops removal once start
 * is past the last index.
 */
public void remove(int start, int end)
{
	for(int i=0; i<end - start; i++)
	{
		if(Limits.within(start, 0, children.size() - 1))
			remove(start);
	}
}

/**
 * Returns silently without adding when JMSL.isLicensed() is false; otherwise stores the caller's
 * array itself after the length check.
 */
public void add(double []v)
{
	if(!JMSL.isLicensed()) return;

	checkDimension(v);

	children.addElement(v);
}

/**
 * Throws MusicShapeDimensionException, with both lengths in the message, when v's length differs
 * from the shape's dimension count.
 */
void checkDimension(double []v)
{
   if(v.length != this.dimension())
   {
      throw new MusicShapeDimensionException(
      strings[3] +
      v.length +
      strings[21] +
      this.dimension());
   }
}

/**
 * Each fixed-arity add packs its arguments into a new array, so it only works on a shape with
 * exactly that many dimensions; the length check repeats inside add(double[]).
 */
public void add(double a, double b, double c, double d,
		double e, double f, double g, double h,
			double i, double j, double k, double l)
{
   double v[] = new double[12];
   v[0] = a;
   v[1] = b;
   v[2] = c;
   v[3] = d;
   v[4] = e;
   v[5] = f;
   v[6] = g;
   v[7] = h;
   v[8] = i;
   v[9] = j;
   v[10] = k;
   v[11] = l;
   checkDimension(v);
   add(v);
}

public void add(double a, double b, double c, double d,
		double e, double f, double g, double h,
			double i, double j, double k)
{
   double v[] = new double[11];
   v[0] = a;
   v[1] = b;
   v[2] = c;
   v[3] = d;
   v[4] = e;
   v[5] = f;
   v[6] = g;
   v[7] = h;
   v[8] = i;
   v[9] = j;
   v[10] = k;
   checkDimension(v);
   add(v);
}

public void add(double a, double b, double c, double d,
		double e, double f, double g, double h,
			double i, double j)
{
   double v[] = new double[10];
   v[0] = a;
   v[1] = b;
   v[2] = c;
   v[3] = d;
   v[4] = e;
   v[5] = f;
   v[6] = g;
   v[7] = h;
   v[8] = i;
   v[9] = j;
   checkDimension(v);
   add(v);
}

public void add(double a, double b, double c, double d,
		double e, double f, double g, double h,
			double i)
{
   double v[] = new double[9];
   v[0] = a;
   v[1] = b;
   v[2] = c;
   v[3] = d;
   v[4] = e;
   v[5] = f;
   v[6] = g;
   v[7] = h;
   v[8] = i;
   checkDimension(v);
   add(v);
}

public void add(double a, double b, double c, double d,
		double e, double f, double g, double h)
{
   double v[] = new double[8];
   v[0] = a;
   v[1] = b;
   v[2] = c;
   v[3] = d;
   v[4] = e;
   v[5] = f;
   v[6] = g;
   v[7] = h;
   checkDimension(v);
   add(v);
}

public void add(double a, double b, double c, double d,
		double e, double f, double g)
{
  double v[] = new double[7];
  v[0] = a;
  v[1] = b;
  v[2] = c;
  v[3] = d;
  v[4] = e;
  v[5] = f;
  v[6] = g;
  checkDimension(v);
  add(v);
}

public void add(double a, double b, double c, double d,
		double e, double f)
{
  double v[] = new double[6];
  v[0] = a;
  v[1] = b;
  v[2] = c;
  v[3] = d;
  v[4] = e;
  v[5] = f;
  checkDimension(v);
  add(v);
}

public void add(double a, double b, double c, double d,
		double e)
{
  double v[] = new double[5];
  v[0] = a;
  v[1] = b;
  v[2] = c;
  v[3] = d;
  v[4] = e;
  checkDimension(v);
  add(v);
}

public void add(double a, double b, double c, double d)
{
  double v[] = new double[4];
  v[0] = a;
  v[1] = b;
  v[2] = c;
  v[3] = d;
  checkDimension(v);
  add(v);
}

public void add(double a, double b, double c)
{
  double v[] = new double[3];
  v[0] = a;
  v[1] = b;
  v[2] = c;
  checkDimension(v);
  add(v);
}

public void add(double a, double b)
{
  double v[] = new double[2];
  v[0] = a;
  v[1] = b;
  checkDimension(v);
  add(v);
}

public void add(double a)
{
  double v[] = new double[1];
  v[0] = a;
  checkDimension(v);
  add(v);
}


//--- DimName functions
//
public void copyDimensionNameSpace(DimensionNameSpace inShape)
{
   // Requires equal dimension counts and throws before changing anything when they differ.
   if(this.dimension() != inShape.dimension())
   {
      throw new ArrayIndexOutOfBoundsException(
      strings[30] +
      inShape.dimension() +
      strings[5] +
      this.dimension() +
      strings[19] +
      getName());
   }

   for(int i=0; i<inShape.dimension(); i++)
   {
	  this.setDimensionName(i, inShape.getDimensionName(i));
	  this.setLimits(i, inShape.getLowLimit(i), inShape.getHighLimit(i));
	  this.setDefault(i, inShape.getDefault(i));
   }
}


@Override
public int getNumberOfNames()
{
	return dimension();
}


@Override
public String getDimensionName(int dim)
{
   String s;

   // Returns null for a dimension at or above the count; a negative index reaches the array and
   // throws.
   if (dim < dimension())
   {
      s = dimAttributes[dim].getName();
   }
   else
	  s = null;

   return s;
}


@Override
public int getDimension(String name)
{
	// Case-insensitive linear search; with duplicate names the lowest index wins, and -1 means no
	// match.
	int result = -1;
	for(int i = 0; i < dimension(); i++)
	{
		if(getDimensionName(i).equalsIgnoreCase(name))
		{
			result = i;
			break;
		}
	}
	return result;
}

@Override
public void setDimensionName(int dim, String name)
{
	if(dim < dimension())
		dimAttributes[dim].setName(name);
}

@Override
public void setDefault(int dim, double value)
{
	if(dim < dimension())
		dimAttributes[dim].setDefault(value);
}

@Override
public double getDefault(int dim)
{
	// Out-of-range dimensions report negative infinity instead of throwing.
	if(dim < dimension())
	{
		return dimAttributes[dim].getDefault();
	}
	else
	{
		return Double.NEGATIVE_INFINITY;
	}
}

@Override
public Enumeration dimensionNames()
{
	// Builds a snapshot of the names, so later renames do not show up in an enumeration already
	// returned.
	Object strEnum[] = new Object[dimAttributes.length];
	for(int i = 0; i < strEnum.length; i++)
	{
		strEnum[i] = dimAttributes[i].getName();
	}
	return new ObjectArrayEnumerator(strEnum);
}

public MusicShape translate(DimensionNameSpace nameSpace)
{
	// The result has default names and unbounded limits; only its width follows nameSpace, and
	// each point passes through the translator set up with this shape as source.
	MusicShape newContour = new MusicShape(nameSpace.dimension());
	DimensionNameSpaceTranslator nst = new DimensionNameSpaceTranslator();
	nst.setDestinationDimensionNameSpace(nameSpace);
	nst.setSourceDimensionNameSpace(this);
	for(int i = 0; i < size(); i++)
	{
		newContour.add(nst.translate(this.get(i)));
	}
	return newContour;
}

//-- End dimName functions

public String getDimName(int i)
{
	return dimAttributes[i].getName();
}

public double[] get(int point)
{
    // Returns a new array of length dimension(), so callers may change it without touching the
    // stored point.
    double data[] = (double []) children.elementAt(point);
    double v[] = new double[dimension()];
    System.arraycopy(data, 0, v, 0, data.length);
    return v;
}

public double get(int point, int dim)
{
	return((double [])children.elementAt(point))[dim];
}

public int getInt(int point, int dim)
{
	// Rounds by adding 0.5 and truncating toward zero: 2.5 gives 3 and 2.4 gives 2, but -2.7 gives
	// -2.
	return((int) (((double [])children.elementAt(point))[dim] + 0.5));
}

public double getMin(int dim)
{
	// The statistics getters return values cached by the last calcDimStats; they never recompute.
	return dimAttributes[dim].getMin();
}

public double getMean(int dim)
{
	return dimAttributes[dim].getMean();
}

public double getMax(int dim)
{
	return dimAttributes[dim].getMax();
}

public double getSum(int dim)
{
	return dimAttributes[dim].getSum();
}

@Override
public double getLowLimit(int dim)
{
	return dimAttributes[dim].getLow();
}

@Override
public double getHighLimit(int dim)
{
	return dimAttributes[dim].getHigh();
}

@Override
public void setLimits(int dim, double low, double high)
{
	dimAttributes[dim].setLimits(low, high);
}

/** Calculates the following stats for a particular dimension:
  * minimum, maximum, sum, mean.
  */
public void calcDimStats(int dim)
{
	double min;
	double max;
	double sum;

	// With no points nothing is written and earlier stats stay; for values 3, 1, 4 the results are
	// min 1, max 4, sum 8, mean 8/3.
	if(size() > 0)
	{
		min = get(0, dim);
		max = get(0, dim);
		sum = 0.0;
		for(int i = 0; i < size(); i++)
		{
			double value = get(i, dim);
			if(value < min)
				min = get(i, dim);
			if(value > max)
				max = get(i, dim);
			sum = sum + value;
		}
		dimAttributes[dim].setSum(sum);
		dimAttributes[dim].setMin(min);
		dimAttributes[dim].setMax(max);
		dimAttributes[dim].setMean(sum / size());
	}
}

public void calcStats()
{
	for(int i = 0; i < dimension(); i++)
	{
		calcDimStats(i);
	}
	// Set even when the shape is empty and no stats were written.
	statsCalculated = true;
}

public boolean statsCalculated()
{
	return statsCalculated;
}

public static boolean isClippingEnabled()
{
	return clippingEnabled;
}
public static void setClippingEnabled(boolean true_or_false)
{
	clippingEnabled = true_or_false;
}

public void setClipped(double value, int point, int dim)
{
    double[] source = (double []) children.elementAt(point);
    // Writes in place and ignores constrainedToLimits; the clip applies only while the static
    // clippingEnabled flag is on.
    source[dim] = isClippingEnabled() ? dimAttributes[dim].clip(value) : value;
} 

public double clipValDim(double value, int dim)
{
	return dimAttributes[dim].clip(value);
}

//Utility implementations:
public void convertTimeBaseDim(double base, double target, int dim)
{
	// Multiplies every value in the dimension by target over base, so base 4 and target 2 halve
	// each value.
	double factor = target / base;

	for(int i = 0; i < size(); i++)
	{
		set((get(i, dim) * factor), i, dim);
	}
}

public double integrate(int dim)
{
	// Turns each value into the sum of the values before it and returns the total: 1, 2, 3 becomes
	// 0, 1, 3 and returns 6; v is read before the overwrite.
	double sum = 0.0;
	for(int i = 0; i < size(); i++)
	{
		double v = get(i, dim);
		set(sum, i, dim);
		sum = sum + v;
	}
	return sum;
}

public void differentiate(double duration, int dim)
{
	double first;
	if(size() == 0)
		return;

	// The first value is saved before the loop overwrites it, because the last point needs it to
	// wrap around.
	first = get(0, dim);

	// Each value except the last becomes the next value minus itself; the last becomes duration
	// minus its own value plus the saved first, so 0, 1, 2 with duration 5 becomes 1, 1, 3.
	for(int i = 0; i < size() - 1; i++)
	{
		set((get(i + 1, dim) - get(i, dim)), i, dim);
	}

	if(size() > 0)
	set((duration - get(size() - 1, dim) + first), size() - 1, dim);
}


public void randomize(double low, double high, int s, int e, int dim)
{
	int start = s;
	int end = e;

	// Unlike transpose and scale, this always swaps a reversed range, whatever safeOrdering says.
	if(start > end)
	{
		start = end;
		end = s;
	}
	for(int i = start; i <= end; i++)
	{
		setClipped(JMSLRandom.choose(low, high), i, dim);
	}
}

public void transpose(double delta, int s, int e, int dim)
{
	int start = s;
	int end = e;

	if((start > end) && isSafeOrdering())
	{
		start = e;
		end = s;
	}

	// Inclusive range; with delta 12 a value of 60 becomes 72 before any clipping.
	for(int i = start; i <= end; i++)
	{
		setClipped(get(i, dim) + delta, i, dim);
	}
}

public void scale(double percent, int s, int e, int dim)
{
	int start = s;
	int end = e;
	if((start > end) && isSafeOrdering())
	{
		start = e;
		end = s;
	}

	for(int i = start; i <= end; i++)
	{
		setClipped(get(i, dim) * percent, i, dim);
	}
}

public void invert(double center, int s, int e, int dim)
{
	int start = s;
	int end = e;
	// Reflects each value about center: with center 60, a value of 64 becomes 120 - 64 = 56.
	double c = center * 2.0;

	if((start > end) && isSafeOrdering())
	{
		start = e;
		end = s;
	}

	for(int i = start; i <= end; i++)
	{
		setClipped((c - get(i, dim)), i, dim);
	}
}

public void reverse(int s, int e, int dim)
{
	int start = s, end = e, i;
	// Always puts the range in order, then swaps pairs from both ends inward; a negative dim swaps
	// whole points, otherwise only that dimension.
	if(start > end)
	{
		i = start;
		start = end;
		end = i;
	}

	while(start < end)
	{
		if(dim >= 0)
		{
			double prevS = get(start, dim);
			set(get(end, dim), start, dim);
			set(prevS, end, dim);
		}
		else
		{
			double startPoint[] = get(start);
			set(get(end), start);
			set(startPoint, end);
		}
		start ++;
		end --;
	}
}

public void swap(int start, int end, int dim)
{
   // A negative dim swaps whole points through copies; set(double[], int) then clips them when
   // constrainedToLimits is on.
   if(dim >= 0)
   {
      double prevS = get(start, dim);
      set(get(end, dim), start, dim);
      set(prevS, end, dim);
   }
   else
   {
      double startPoint[] = get(start);
      set(get(end), start);
      set(startPoint, end);
   }
}

public void scramble(int s, int e, int dim)
{
   int start = s;
   int end = e;

   if((start > end) && isSafeOrdering())
   {
      start = e;
      end = s;
   }

   // Walks the inclusive range, swapping each position with a random one drawn by
   // JMSLRandom.choose(start, end + 1), moving whole points when dim is negative.
   for(int i=start; i <= end; i++)
   {
      swap(i, JMSLRandom.choose(start, end + 1), dim);
   }
}

/** Sort on
  * destroys ordering of points other than the ones
  * being sorted.
  */
public void sort(int s, int e, int dim, DimensionComparison cmp)
{
	// Here start holds e and end holds s; if e is below s the outer loop runs zero times and
	// nothing is sorted.
	int start = e, end = s;
	int col = dim;
	int flipped = 0;

	for (int i = start; i >= end; i--)
	{
		flipped = 0;
		for (int j = end; j < i; j++)
		{
			// Bubble sort: only a compare result of exactly 1 swaps, so points that compare equal
			// keep their order, and whole points move together.
			int result = cmp.compare(this.get(j), this.get(j + 1), col);
			if (1 == result)
			{
				this.swap(j, j + 1, -1);
				flipped = 1;
			}
		}
		// A pass with no swaps means the range is already ordered, so sorting stops early.
		if (flipped == 0)
			break;
	}
}

/** Sort on the specified dimension
  * using the class CompareDim.
  * destroys ordering of points other than the ones
  * being sorted.
  */
public void sort(int dim)
{
	CompareDim cmp = new CompareDim();
	// An empty shape gives the range 0 to -1, so nothing happens.
	this.sort(0, size() - 1, dim, cmp);
}

/** Sort on the specified dimension
  * using the class CompareDim.
  * destroys ordering of points other than the ones
  * being sorted.
  */
public void sort(int s, int e, int dim)
{
	int start = s;
	int end = e;

	// Swaps a reversed range only when safeOrdering is on; otherwise the inner sort does nothing.
	if((start > end && isSafeOrdering()))
	{
		start = e;
		end = s;
	}

	CompareDim cmp = new CompareDim();

	this.sort(start, end, dim, cmp);
}

/** Sort on DIMX
  * destroys ordering of points other than the ones
  * being sorted.
  */
public void sort()
{
	sort(0);
}

// print the Dimension names
public void printDimNames()
{

	for(int i = 0; i < dimension(); i++)
	{
		JMSL.out.print(strings[24] + i + strings[15] + getDimName(i));
	
		if(i != dimension() - 1)
			JMSL.out.print(strings[19]);
	}
	JMSL.out.println();
}

public void printStats()
{
	for(int i = 0; i < dimension(); i++)
	{
		dimAttributes[i].printStats();
	}
}

public void printDim(int dim)
{

	JMSL.out.print(dim + strings[29]);
	// The argument is used as a point index; print passes row numbers, and the whole point is
	// printed.
	JMSL.printDoubleArray(this.get(dim));
}

/** Print contents of contour:
  */
@Override
public void print()
{
	// Recomputes stats first so the printed stats reflect the current points.
	calcStats();

	JMSL.out.println(this.getName());

	printDimNames();
	printStats();

	for(int i = 0; i < this.size(); i++)
	{
		printDim(i);
	}
	JMSL.out.println(strings[22]);
}

/** Writes the source dump of this shape to a file.
  */
public void dumpSource(String fileName) throws IOException
{
   FileOutputStream f = new FileOutputStream(fileName);
   PrintWriter ps = new PrintWriter(f);
   this.dumpSource(ps);
   // Closing the PrintWriter flushes the text and closes the file stream.
   ps.close();
}

public void dumpSource(PrintWriter ps) throws IOException
{
   ps.println(this.dumpSource());
}

public String dumpSource()
{
	StringBuffer output = new StringBuffer();
	String a = strings[7];
	String b = strings[2];
	String c = strings[16];

    // Builds a header with the name and dimension count, then per dimension its name, limits and
    // default, then one line per point with its values joined by a table separator.
    output.append(a + getName() + b + dimension() + c);

	for(int i = 0; i < dimension(); i++)
	{
		a = strings[23];
		b = strings[1];
		c = strings[26];
		output.append(getName() + a + i + b + getDimensionName(i) + c);

		double low = getLowLimit(i);
		double high = getHighLimit(i);
		double deff = getDefault(i);

		a = strings[4];
		b = strings[11];
		c = strings[19];

		String d = strings[0];
		output.append(getName() + a + i + b + formatLimit(low) + c + formatLimit(high) + d);

		a = strings[32];
		b = strings[19];
		c = strings[0];

		output.append(getName() + a + i + b + deff + c);
	}

	for(int j = 0; j < size(); j++)
	{
		output.append(getName() + strings[6]);
		for(int i = 0; i < dimension(); i++)
		{
			output.append(get(j, i));
			if(i != dimension() - 1)
			{
				output.append(strings[19]);
			}
		}
		output.append(strings[27]);
	}
	return output.toString();
}

private String formatLimit(double limit)
{
	// Infinite limits map to fixed table entries; finite ones use Java's default double
	// formatting.
	if(limit == Double.NEGATIVE_INFINITY)
		return strings[33];
	if(limit == Double.POSITIVE_INFINITY)
		return strings[14];
	return limit + "";
}

/** Print contents of a Contour:
  */
@Override
public String toString()
{
	StringBuffer buffer = new StringBuffer();
	// As a side effect, recomputes stats and sets statsCalculated.
	calcStats();

	buffer.append(getName() + "\n");

	for(int dimension = 0; dimension < this.dimension(); dimension++)
	{
		buffer.append(strings[28] + dimension + strings[15] + getDimName(dimension));
		if(dimension != dimension() - 1)
		{
			buffer.append(strings[19]);
		}
	}
	buffer.append("\n");

	for(int i = 0; i < dimension(); i++)
	{
		buffer.append(dimAttributes[i].toString() + "\n");
	}

	for(int row = 0; row < this.size(); row++)
	{
		buffer.append(row + strings[15]);
		for(int dimension = 0; dimension < this.dimension(); dimension++)
		{
			buffer.append(this.get(row, dimension));
			if(dimension != dimension() - 1)
			{
				buffer.append(strings[19]);
			}
		}
		buffer.append("\n");
	}
	buffer.append(strings[25] + "");
	return buffer.toString();
}

//Playable Implementations:
@Override
public double start(double timeStamp) throws InterruptedException
{
	// With no instrument the timestamp passes through unchanged; otherwise the instrument's
	// returned time is used.
	if(instrument != null)
		timeStamp = instrument.open(timeStamp);
	return timeStamp;
}

@Override
public double stop(double timeStamp) throws InterruptedException
{
	if(instrument != null)
		timeStamp = instrument.close(timeStamp);
	return timeStamp;
}

@Override
public void finishAll()
{
	finish();
}

@Override
public double internalRepeat(double timeStamp) throws InterruptedException
{
	if(instrument != null)
	{
		// The translator and its data array are built once per repeat and reused for every point.
		DimensionNameSpaceTranslator dimtranslate = null;
		double[] data = null;
		if(instrument.getDimensionNameSpace() != null)
		{
			dimtranslate = new DimensionNameSpaceTranslator();
			dimtranslate.setSourceDimensionNameSpace(this);
			dimtranslate.setDestinationDimensionNameSpace(instrument.getDimensionNameSpace());
			data = new double[instrument.getDimensionNameSpace().dimension()];

			if(standardInvariants)
			{
				// the first four dimensions are kept invariant
				for(int i = 0; i < 4; i++)
				{
					dimtranslate.addInvariant(i);
				}
			}
		}

		// stop early once the job has been finished
		for(java.util.Enumeration p = elements(); !finished && p.hasMoreElements() ; )
		{
			double[] point = (double [])p.nextElement();
 		    for(java.util.Enumeration e = playLurkers.elements(); e.hasMoreElements() ; )
		    {
                PlayLurker playLurker = (PlayLurker) e.nextElement();
   	            // Here point is still the stored array, so indexOf finds its index by identity
   	            // before a translator may replace the reference.
   	            playLurker.notifyPlayLurker(timeStamp, this, this.indexOf(point));
			}
			if(this.getDataTranslator() != null)
				point = this.getDataTranslator().translate(this, point);

			if(instrument.getDimensionNameSpace() != null)
			{
				point = dimtranslate.translate(point, data);
			}

			// Each play returns the next time, which feeds the next point, and sleepUntil holds
			// the thread until then.
			timeStamp = instrument.play(timeStamp, timeStretch(), point);
			JMSL.sleepUntil(timeStamp);
		}
	}
	return timeStamp;
}

public void prefab()
{
	prefab(17);
}

public void prefab(int number)
{
	// Builds random points from a Limits walk over 40, 78 and 3 for the note: dimension 0 is
	// choose(5) times 0.25, dimension 2 ranges from its low limit to half its high limit,
	// dimension 3 is choose(5) times 0.5 plus 0.5, and higher dimensions span their limits.
	Limits notes = new Limits(40.0, 78.0, 3.0);

	for(int i = 0; i < number; i++)
	{
		notes.randomStep();
		int note = notes.getIntValue();
		double d = JMSLRandom.choose(5) * 0.25;
		double a = JMSLRandom.choose(5) * 0.5 + 0.5;
		double shape2 = (dimension() > 2) ? JMSLRandom.choose(getLowLimit(2),
										getHighLimit(2) / 2.0) : 0.0;

		double v[] = new double[this.dimension()];

		v[0] = d;
		if(v.length > 1)
		{
			v[1] = note;
		}

		if(v.length > 2)
		{
			v[2] = shape2;
		}

		if(v.length > 3)
		{
			v[3] = a;
		}
		for(int dim = 4; dim < this.dimension(); dim++)
		{
			v[dim] = JMSLRandom.choose(getLowLimit(dim), getHighLimit(dim));
		}
		// Goes through add, so nothing is added when unlicensed and width mismatches cannot occur.
		add(v);
	}

}

/** Returns a copy of this object.
  */
@Override
public synchronized Object clone()
{
	try
	{
		MusicShape S = (MusicShape)super.clone();
		// Replaces the Vector shared by super.clone before adding, so the clone's adds do not
		// reach this shape's points; get supplies copies, and add leaves the clone empty when
		// unlicensed.
		S.children = new Vector();
		S.dimAttributes = new DimAttributes[dimAttributes.length];
		for(int i = 0; i < dimAttributes.length; i++)
		{
			DimAttributes a = dimAttributes[i];
			DimAttributes c = S.dimAttributes[i] = new DimAttributes(a.getName());
			c.setLimits(a.getLow(), a.getHigh());
			c.setDefault(a.getDefault());
			c.setMin(a.getMin());
			c.setMax(a.getMax());
			c.setSum(a.getSum());
			c.setMean(a.getMean());
		}
		for(int i = 0; i < size(); i++)
		{
            S.add(get(i));
		}
		return S;
	}
	catch(CloneNotSupportedException e)
	{
		throw new InternalError(e.toString());
	}
}

/** Self-test of sort and reverse; returns 0 on success. */
public static int qa()
{
	// Returns 1 if sorting on dimension 0 fails to ascend and 2 if reversing fails to descend.
	MusicShape S = new MusicShape(2);
	for(int i = 0; i < 8; i++)
	{
		S.add(JMSLRandom.choose(10.0), JMSLRandom.choose(10.0));
	}
	S.sort();
	for(int i = 0; i < S.size() - 1; i++)
	{
		if(S.get(i, 0) > S.get(i + 1, 0))
		{
			return 1;
		}
	}
	S.reverse(0, S.size() - 1, 0);
	for(int i = 0; i < S.size() - 1; i++)
	{
		if(S.get(i, 0) < S.get(i + 1, 0))
		{
			return 2;
		}
	}
	return 0;
}

/** Reads one of these newfangled binary HMSL contour thingees. */
public static MusicShape readBinaryHMSLShape(DataInputStream is)
throws java.io.IOException
{
    int nDims;
	int numPoints, j;
	double dims[];

	// The header is three big-endian ints, points then dimensions then a third value that is only
	// printed; then numPoints times nDims ints follow, each stored as a double.
	numPoints = is.readInt();		/* Number Points */
	nDims = is.readInt();		/* Number Dimensions */
	j = is.readInt();		/* third header value, only printed */
	MusicShape shape = new MusicShape(nDims);

	JMSL.out.println(strings[8] + numPoints + strings[10] + nDims + strings[13] + j);
	for(j = 0; j < numPoints; j++)
	{ 
		int k;
		dims = new double[nDims];
		for(k = 0; k < nDims; k++)
		{
			dims[k] = is.readInt();
		}
		shape.add(dims);
	}
	return shape;
}

//serialize stuff

private void writeObject(ObjectOutputStream s) throws IOException
{
	// readObject must read these fields back in exactly this order and with the same types.
	s.writeObject(children); // Vector of data points
	s.writeObject(dimAttributes);
	s.writeObject(new Integer(dimensionCount));
	s.writeBoolean(standardInvariants);
	s.writeBoolean(safeOrdering);
	s.writeBoolean(constrainedToLimits);
	s.writeBoolean(statsCalculated);
}

private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
{
	this.children = (Vector) s.readObject();
	this.dimAttributes = (DimAttributes[]) s.readObject();
    this.dimensionCount = ((Integer) s.readObject()).intValue();
	this.standardInvariants = s.readBoolean();
	this.safeOrdering = s.readBoolean();
	this.constrainedToLimits = s.readBoolean();
	this.statsCalculated = s.readBoolean();
}

/*  Save to file */
public void save(PrintWriter pw) throws IOException
{
	// Writes the count, one name per line, then each point as its index and values, each followed
	// by a tab; load reads this layout.
	pw.println(dimensionCount + "");
	for(int i = 0; i < dimensionCount; i++)
		pw.println(getDimensionName(i));
	for(int i = 0; i < this.size(); i++)
	{
		String s = i + "\t";
		for(int j = 0; j < dimensionCount; j++)
		{
			s += get(i, j) + "\t";
		}
		pw.println(s);
	}
}

/*  Load into a contour which has already been allocated */
public void load(BufferedReader br) throws IOException
{
	String s = br.readLine();
	int n_dims = -1;

	try
	{
		// A non-numeric or missing first line becomes an IOException, and a count other than
		// dimensionCount is rejected before anything changes.
		n_dims = (new Integer(s)).intValue();
	}
	catch(NumberFormatException e)
	{
		throw new IOException(strings[9] + s + "\n" + e);
	}

	if(dimensionCount != n_dims)
		throw new IOException(strings[12] + dimensionCount + 
							strings[31] + n_dims);

	//load dimension names:
	for(int i = 0; i < dimensionCount; i++)
	{
		s = br.readLine();
		if(s == null)
			throw new IOException(strings[18] + i);
		setDimensionName(i, s);
	}

	// Points are cleared only after the header and names are read; a point line with too few
	// tokens throws NoSuchElementException from StringTokenizer.
	this.removeAll();

	for(s = br.readLine(); s != null; s = br.readLine())
	{
		StringTokenizer st = new StringTokenizer(s, "\t");
		// skip the point index written by save()
		st.nextToken();
		double break_point[] = new double[n_dims];
		for(int col = 0; col < n_dims; col++)
		{
			break_point[col] = (new Double(st.nextToken())).doubleValue();
		}
		add(break_point);
	}
}

public boolean isSafeOrdering()
{
	return safeOrdering;
}

public void setSafeOrdering(boolean safeOrdering)
{
	this.safeOrdering = safeOrdering;
}

public boolean isConstrainedToLimits()
{
	return constrainedToLimits;
}

public void setConstrainedToLimits(boolean constrainedToLimits)
{
	this.constrainedToLimits = constrainedToLimits;
}

public static void main(String args[])
{
	// differentiate with duration 5 turns 0, 1, 2 into 1, 1, 3 and turns 1, 2, 3 into 1, 1, 3.
	MusicShape test = new MusicShape(1);
	test.add(0.0);
	test.add(1.0);
	test.add(2.0);
	test.print();
	test.differentiate(5.0, 0);
	test.print();

	MusicShape test2 = new MusicShape(1);
	test2.add(1.0);
	test2.add(2.0);
	test2.add(3.0);
	test2.print();
	test2.differentiate(5.0, 0);
	test2.print();
}

   /**
    * Filled once by the static initializer; all fixed text in this class is read from it by index.
    */
   private static final String[] strings;

   // decodes the packed string table once when the class loads
   static
   {
      String[] decoded = new String[34];
      int count = unpackStrings("", 3, 63, decoded, 0);
      unpackStrings("", 12, 111, decoded, count);
      strings = decoded;
   }

   /** Splits a packed string into length-prefixed segments and decodes each one. */
   private static int unpackStrings(String packed, int firstLength, int key, String[] out, int count)
   {
      // The first segment has length firstLength; each later one is preceded by a char whose code
      // is its length, every char is XORed with key and a value from charKey cycling every 7
      // positions, and the returned next free index lets a second call append after the first.
      int pos = 0;
      int length = firstLength;
      if (packed.length() == 0) return count;
      while(true)
      {
         char[] chars = packed.substring(pos, pos + length).toCharArray();
         int i = 0;
         do
         {
            chars[i] = (char) (chars[i] ^ (key ^ charKey(i % 7)));
            i++;
         } while(i < chars.length);
         out[count++] = new String(chars).intern();
         pos += length;
         if(pos >= packed.length())
            return count;
         length = packed.charAt(pos);
         pos++;
      }
   }

   private static int charKey(int position)
   {
      // Gives one value for each of positions 0 to 6, cycled by i % 7 in unpackStrings.
      switch(position)
      {
         case 0:
            return 36;
         case 1:
            return 36;
         case 2:
            return 92;
         case 3:
            return 77;
         case 4:
            return 37;
         case 5:
            return 34;
         default:
            return 67;
      }
   }


}
