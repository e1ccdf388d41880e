/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.ports;

import java.util.ArrayList;
import java.util.List;

/** Output port: remembers the input ports it is connected to. */
public class UnitOutputPort extends UnitPort
{
	final List<PortConnection> connections = new ArrayList<PortConnection>();

	public UnitOutputPort(String name)
	{
		this(1, name);
	}

	public UnitOutputPort(int numParts, String name)
	{
		super(numParts, name);
	}

	/** Connect part 0 to part 0 of the input. */
	public void connect(UnitInputPort input)
	{
		connect(0, input, 0);
	}

	public synchronized void connect(int part, UnitInputPort input, int inputPart)
	{
		if (part < 0 || part >= getNumParts() || inputPart < 0 || inputPart >= input.getNumParts())
		{
			throw new IllegalArgumentException("no such part: " + this + " " + part + " -> " + input + " "
					+ inputPart);
		}
		if (!isConnectedTo(part, input, inputPart))
		{
			PortConnection connection = new PortConnection(this, part, input, inputPart);
			connections.add(connection);
			input.addConnection(connection);
		}
	}

	public synchronized void disconnect(int part, UnitInputPort input, int inputPart)
	{
		for (int i = connections.size() - 1; i >= 0; i--)
		{
			PortConnection connection = connections.get(i);
			if (connection.matches(part, input, inputPart))
			{
				connections.remove(i);
				input.removeConnection(connection);
			}
		}
	}

	public synchronized boolean isConnectedTo(int part, UnitInputPort input, int inputPart)
	{
		for (PortConnection connection : connections)
		{
			if (connection.matches(part, input, inputPart))
			{
				return true;
			}
		}
		return false;
	}
}
