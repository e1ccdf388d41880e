/*
 * Plays its children back to back on each repeat. internalRepeat passes each child the time at
 * which the previous child finished, and returns once the last child is done. With a
 * UniformRandomBehavior set, one chosen child plays instead. Just before a child plays, each
 * PlayLurker is told its time and its index among the children. main builds a small demonstration
 * of two MusicJobs in sequence.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;

/**
 * SequentialCollection is a collection of Composables that are performed one
 * after another. On each repeat all children are played in order, or, if a
 * Behavior is set, one child chosen by the Behavior.
 *
 * See Also: ParallelCollection, Player
 */
public class SequentialCollection extends MusicJob
{
	/** Chooses the child to play on each repeat; null plays all children in order. */
	UniformRandomBehavior behavior = null;

	/**
	 * Shared counter for default names; the first collection made is named SequentialCollection1.
	 */
	static int instanceCount = 1;

	public SequentialCollection()
	{
		super();
		name = "SequentialCollection" + instanceCount++;
	}

	public SequentialCollection(Composable n1, Composable n2)
	{
		this();
		add(n1);
		add(n2);
	}

	/**
	 * Set the Behavior that chooses one child to play on each repeat.
	 * With null, all children are played in order.
	 */
	public void setBehavior(UniformRandomBehavior behavior)
	{
		this.behavior = behavior;
	}

	public UniformRandomBehavior getBehavior()
	{
		return behavior;
	}

	protected void notifyPlayLurkers(double time, Composable current)
	{
		for (Enumeration e = playLurkers.elements(); e.hasMoreElements();)
		{
			PlayLurker lurk = (PlayLurker) e.nextElement();
			// The index is looked up in the current children, while internalRepeat may be
			// iterating over a copy of them.
			lurk.notifyPlayLurker(time, this, getChildren().indexOf(current));
		}
	}

	/**
	 * Play the children one after another, each starting when the one
	 * before it is done. Stops early when finished.
	 */
	public double internalRepeat(double t) throws InterruptedException
	{
		if (behavior != null)
		{
			// For an empty collection choose returns null, and the time passes through unchanged.
			Composable child = behavior.choose(this);
			if (child != null)
			{
				notifyPlayLurkers(t, child);
				t = child.play(t, this);
			}
			return t;
		}
		/* Copy the children so they may be changed while playing. */
		Object[] playing = getChildren().toArray();
		for (int i = 0; i < playing.length; i++)
		{
			// Checked before each child, so a stop takes effect once the child that is playing
			// returns.
			if (finished) break;
			Composable child = (Composable) playing[i];
			notifyPlayLurkers(t, child);
			// Each child starts at the time the previous one returned; e.g. from t=0, if the first
			// child is done at 3, the second starts at 3.
			t = child.play(t, this);
			if (JMSL.verbosity >= JMSL.VERBOSE)
				JMSL.out.println(getName() + " " + child.getName() + " "
						+ JMSL.doubleToString(t, 3));
		}
		return t;
	}

	public void printHierarchy(int level)
	{
		super.printHierarchy(level); // prints self
		// Children are printed one level deeper, recursively.
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			Composable child = (Composable) e.nextElement();
			child.printHierarchy(level + 1);
		}
	}

	public static void main(String[] args)
	{
		// job1 is set to repeat 3 times with repeat pause 1.0, and job2 twice with 0.5. The
		// sequence plays both in order, twice, with a lurker reporting each child.
		MusicJob job1 = new MusicJob();
		job1.setRepeatPause(1.0);
		job1.setRepeats(3);
		job1.addStartPlayable(new MessagePrinter("start 1"));
		job1.addRepeatPlayable(new MessagePrinter("repeat 1"));
		job1.addStopPlayable(new MessagePrinter("stop 1"));

		MusicJob job2 = new MusicJob();
		job2.setRepeatPause(0.5);
		job2.setRepeats(2);
		job2.addStartPlayable(new MessagePrinter("start 2"));
		job2.addRepeatPlayable(new MessagePrinter("repeat 2"));
		job2.addStopPlayable(new MessagePrinter("stop 2"));

		SequentialCollection seq = new SequentialCollection(job1, job2);
		seq.setRepeats(2);
		seq.addStartPlayable(new MessagePrinter("start sequence"));
		seq.addStopPlayable(new MessagePrinter("stop sequence"));
		seq.addPlayLurker(new DefaultPlayLurker());
		seq.printHierarchy();
		seq.launch(JMSL.now());
	}
}
