/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.ports;

import com.softsynth.shared.time.TimeStamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Input port: holds the value set on each part, with the TimeStamp it was queued for
 * (null when set at once), its range, and the output ports connected to it.
 */
public class UnitInputPort extends UnitPort
{
	private final double[] values;
	private final TimeStamp[] timeStamps;
	private double minimum = 0.0;
	private double maximum = 1.0;
	private double defaultValue;
	private final List<PortConnection> connections = new ArrayList<PortConnection>();

	public UnitInputPort(String name)
	{
		this(1, name, 0.0);
	}

	public UnitInputPort(String name, double defaultValue)
	{
		this(1, name, defaultValue);
	}

	public UnitInputPort(int numParts, String name, double defaultValue)
	{
		super(numParts, name);
		values = new double[numParts];
		timeStamps = new TimeStamp[numParts];
		this.defaultValue = defaultValue;
		java.util.Arrays.fill(values, defaultValue);
		if (defaultValue > maximum)
		{
			maximum = defaultValue;
		}
		if (defaultValue < minimum)
		{
			minimum = defaultValue;
		}
	}

	/** Set the range and the default, and set the value to the default. */
	public void setup(double minimum, double defaultValue, double maximum)
	{
		this.minimum = minimum;
		this.defaultValue = defaultValue;
		this.maximum = maximum;
		for (int i = 0; i < values.length; i++)
		{
			set(i, defaultValue, null);
		}
	}

	public void set(double value)
	{
		set(0, value, null);
	}

	public void set(double value, TimeStamp timeStamp)
	{
		set(0, value, timeStamp);
	}

	public synchronized void set(int part, double value, TimeStamp timeStamp)
	{
		// The value takes effect at once even with a future TimeStamp, whereas JSyn applies a
		// time-stamped set only when the engine reaches that time.
		values[part] = value;
		timeStamps[part] = timeStamp;
	}

	public double get()
	{
		return get(0);
	}

	public synchronized double get(int part)
	{
		return values[part];
	}

	public double getMinimum()
	{
		return minimum;
	}

	public double getMaximum()
	{
		return maximum;
	}

	public double getDefault()
	{
		return defaultValue;
	}

	synchronized void addConnection(PortConnection connection)
	{
		connections.add(connection);
	}

	synchronized void removeConnection(PortConnection connection)
	{
		connections.remove(connection);
	}

	public void disconnectAll()
	{
		PortConnection[] all;
		synchronized (this)
		{
			all = connections.toArray(new PortConnection[0]);
		}
		for (PortConnection connection : all)
		{
			connection.source.disconnect(connection.sourcePart, this, connection.targetPart);
		}
	}
}
