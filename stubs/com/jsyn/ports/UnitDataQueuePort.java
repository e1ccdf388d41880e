/*
 * Stand-in for the newer audio-engine API, written from the project's callers only.
 * No sound is computed and no audio device is opened.
 */
package com.jsyn.ports;

import com.jsyn.data.SequentialData;
import com.softsynth.shared.time.TimeStamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of blocks of frames for a reader to play. A looping block plays until the next block.
 */
public class UnitDataQueuePort extends UnitPort
{
	/** A block of frames queued on the port. */
	private static class QueuedBlock
	{
		final SequentialData data;
		final int startFrame;
		final int numFrames;
		final boolean loop;
		/** Time the block was queued for, or null for "when the block before it ends". */
		final TimeStamp timeStamp;

		QueuedBlock(SequentialData data, int startFrame, int numFrames, boolean loop, TimeStamp timeStamp)
		{
			this.data = data;
			this.startFrame = startFrame;
			this.numFrames = numFrames;
			this.loop = loop;
			this.timeStamp = timeStamp;
		}
	}

	/**
	 * Past this many blocks the oldest is dropped, whereas in JSyn a block leaves the queue once
	 * the reader has played it.
	 */
	private static final int MAX_BLOCKS = 256;
	/** The blocks queued so far, oldest first. */
	private final List<QueuedBlock> blocks = new ArrayList<QueuedBlock>();

	public UnitDataQueuePort(String name)
	{
		super(1, name);
	}

	public void queue(SequentialData data, int startFrame, int numFrames, TimeStamp timeStamp)
	{
		add(data, startFrame, numFrames, false, timeStamp);
	}

	public void queueLoop(SequentialData data)
	{
		add(data, 0, data.getNumFrames(), true, null);
	}

	/** Queue the frames before the sustain loop, then the loop (the whole data if it has no loop). */
	public void queueOn(SequentialData data, TimeStamp timeStamp)
	{
		int begin = data.getSustainBegin();
		int end = data.getSustainEnd();
		if (begin < 0 || end < begin)
		{
			queue(data, 0, data.getNumFrames(), timeStamp);
			return;
		}
		if (begin > 0)
		{
			queue(data, 0, begin, timeStamp);
			timeStamp = null;
		}
		add(data, begin, end - begin + 1, true, timeStamp);
	}

	/**
	 * End the sustain loop: queue the frames after it (none if it has no loop).
	 * @param clearFirst drop the blocks still queued before queuing the release
	 */
	public synchronized void queueOff(SequentialData data, boolean clearFirst, TimeStamp timeStamp)
	{
		if (clearFirst)
		{
			blocks.clear();
		}
		int end = data.getSustainEnd();
		int start = (end < 0 || data.getSustainBegin() < 0) ? data.getNumFrames() : end + 1;
		add(data, start, Math.max(0, data.getNumFrames() - start), false, timeStamp);
	}

	public synchronized void clear()
	{
		blocks.clear();
	}

	private synchronized void add(SequentialData data, int startFrame, int numFrames, boolean loop,
			TimeStamp timeStamp)
	{
		if (startFrame < 0 || numFrames < 0 || startFrame + numFrames > data.getNumFrames())
		{
			throw new IllegalArgumentException("frames " + startFrame + "+" + numFrames + " outside of "
					+ data.getNumFrames());
		}
		blocks.add(new QueuedBlock(data, startFrame, numFrames, loop, timeStamp));
		if (blocks.size() > MAX_BLOCKS)
		{
			blocks.remove(0); // long played, as nothing drains the queue here
		}
	}
}
