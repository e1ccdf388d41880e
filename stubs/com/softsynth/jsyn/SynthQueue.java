/* Stand-in for the older audio-engine API (com.softsynth.jsyn), written from the project's callers:
 * no DSP and no audio device; it keeps the clock, the units, their port values and connections. */
package com.softsynth.jsyn;

import java.util.Vector;

/** A port on which blocks of data (sample or envelope frames) are queued at ticks; nothing is played here. */
public class SynthQueue extends SynthPort {
	/** Flag: the unit stops when this block has been played. */
	protected static final int AUTO_STOP = 16;

	/** One queued block. */
	private static class Item {
		final int tick;
		final Object data;
		final int startFrame;
		final int numFrames;
		final int flags;
		final boolean loop;

		Item(int tick, Object data, int startFrame, int numFrames, int flags, boolean loop) {
			this.tick = tick;
			this.data = data;
			this.startFrame = startFrame;
			this.numFrames = numFrames;
			this.flags = flags;
			this.loop = loop;
		}
	}

	/** The blocks queued since the last clear, in order. */
	private final Vector items = new Vector();

	public SynthQueue(String name) {
		super(name, 1);
	}

	/** Drops everything queued. */
	public void clear() {
		clear(0);
	}

	public void clear(int tick) {
		// The tick is ignored here and everything is dropped at once, unlike JSyn, which clears
		// the queue at that tick.
		items.removeAllElements();
	}

	protected void add(int tick, Object data, int startFrame, int numFrames, int flags, boolean loop) {
		items.addElement(new Item(tick, data, startFrame, numFrames, flags, loop));
	}
}
