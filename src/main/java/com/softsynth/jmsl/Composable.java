/*
 * Contract for a nested musical element. Each element has a parent, its own time stretch and
 * transposition, and combined values that include its ancestors'. Because it is Runnable, it can
 * run on the Thread that launch returns. The play steps each take a time and return a time.
 */
package com.softsynth.jmsl;

/**
 * A hierarchical musical element that can be played, launched in its own
 * Thread, repeated, finished and halted.
 *
 * @see MusicJob
 */
public interface Composable extends Playable, Namable, Runnable
{
	public Composable getParent();

	/**
	 * Sets only this element's own factor. getTimeStretch reads it back, while timeStretch() also
	 * includes the parents' factors.
	 */
	public void setTimeStretch(double time);

	public double getTimeStretch();

	/** Time stretching including the factors of all parents. */
	public double timeStretch();

	/**
	 * Sets only this element's own transposition in steps. transposition() also includes the
	 * parents' values.
	 */
	public void setTransposition(double steps);

	public double getTransposition();

	/** Transposition including the transposition of all parents. */
	public double transposition();

	/** Called once when playing begins. */
	public double start(double time) throws InterruptedException;

	/** Called on each repeat, before repeat(). */
	public double internalRepeat(double time) throws InterruptedException;

	/** Called on each repeat. */
	public double repeat(double time) throws InterruptedException;

	/** Called once when playing ends. */
	public double stop(double time) throws InterruptedException;

	/** Wait until done playing. Returns the time it ended. */
	public double waitForDone() throws InterruptedException;

	/** Play in a new Thread and return that Thread. */
	public Thread launch(double time, Composable parent);

	/** Stop immediately. */
	public void halt();

	/** Stop at the end of the current repeat. */
	public void finish();

	/** finish() this and all children. */
	public void finishAll();

	/** Print the name indented by level, then the children. */
	public void printHierarchy(int level);
}
