package com.softsynth.jmsl.util;

/** Utility for making envelope data for a single cycle
	that can drop to zero at the end.
*/
public class EnvelopeDataMaker
{
	double[] data;

	/**
	 * Constructor.
	 @param cycleTime Length of one cycle.
	 @param numPoints Number of breakpoints in data.
	 @param interpolator Interpolate the shape.
	 */
	public EnvelopeDataMaker(double cycleTime, int numPoints, Interpolator interpolator)
	{
		this(cycleTime, numPoints, interpolator, true);
	}

	public EnvelopeDataMaker(double cycleTime, int numPoints, Interpolator interpolator, boolean zeroAtEnd)
	{
		double timeStep = cycleTime / numPoints;
		data = new double[numPoints*2];
		for (int i=0; i<numPoints; i++)
		{
			data[i*2] = timeStep;
			data[(i*2)+1] = interpolator.interp( timeStep*i );
		}
		// Make sure the first duration is very short.
		data[0] = 0.001;
		if( zeroAtEnd )
		{
			data[(numPoints*2)-1] = 0.0;
		}
	}

	public double[] getData()
	{
		return data;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<(data.length/2); i++)
		{
			sb.append(""+i+labels[1]+data[i*2]+labels[0]+data[(i*2)+1]+"\n");
		}
		return sb.toString();
	}

	private static final String[] labels;
	static
	{
		String[] labels1 = new String[2];
		int i = 0;
		String tempString = "";
		int length = tempString.length();
		int start = -1;
		int end = 2;
		while (length > 0)
		{
			start++;
			char[] characters = tempString.substring(start, start + end).toCharArray();
			int character = 37;
			int next = 0;
			do
			{
				characters[next] = (char) (characters[next] ^ (character ^ (new int[] {'S', '>', '\035', '\025', 'd', 'y', '`'}[next % 7])));
				next++;
			} while (next < characters.length);
			labels1[i++] = new String(characters).intern();
			start += end;
			if (start >= length)
				break;
			end = tempString.charAt(start);
		}
		labels = labels1;
	}


}
