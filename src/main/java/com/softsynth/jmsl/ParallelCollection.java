/*
 * Runs its children at the same time and treats a repeat as done only when every child is done.
 * internalRepeat first launches each child at the same start time, then waits on each one in turn
 * and keeps the latest end time. Because all children are already running, waiting in sequence
 * still yields the overall finish time. halt, print and printHierarchy pass down to the children,
 * and the static counter and flag are shared by every instance.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;

public class ParallelCollection extends MusicJob
{

	/**
	 * ParallelCollection is a collection of objects that are all performed in
	 * parallel. The collection is done when all are done. If repeats are used,
	 * then all children are done between repeats.
	 */
	public ParallelCollection()
	{
		super();
		// The counter starts at 1 from the static block and rises by one per instance, so
		// successive collections get suffixes 1, 2, 3.
		name = (new StringBuilder(String.valueOf(messages[0]))).append(instanceCount++)
				.toString();
	}

	public ParallelCollection(Composable n1)
	{
		// The constructors chain, so children are added in argument order.
		this();
		add(n1);
	}

	public ParallelCollection(Composable n1, Composable n2)
	{
		this(n1);
		add(n2);
	}

	public ParallelCollection(Composable n1, Composable n2, Composable n3)
	{
		this(n1, n2);
		add(n3);
	}

	public ParallelCollection(Composable n1, Composable n2, Composable n3,
			Composable n4)
	{
		this(n1, n2, n3);
		add(n4);
	}

	/**
	 * Set the element at index to Composable e.
	 */
	public void set(Composable e, int index)
	{
		// Replaces the child already at that position rather than inserting a new one.
		children.setElementAt(e, index);
	}

	public Composable get(int index)
	{
		return getChild(index);
	}

	protected void notifyPlayLurkers(double time, Composable current)
	{
		for (Enumeration e = playLurkers.elements(); e.hasMoreElements();)
		{
			PlayLurker lurk = (PlayLurker) e.nextElement();
			// Lurkers receive the child's position in the children list rather than the child
			// itself.
			lurk.notifyPlayLurker(time, this, getChildren().indexOf(current));
		}
	}

	public double internalRepeat(double t) throws InterruptedException
	{
		Enumeration e = this.elements();
		try
		{
			/* Launch children in parallel. */
			while (e.hasMoreElements())
			{
				Composable child = (Composable) e.nextElement();
				// Each lurker hears about a child just before it is launched, with the shared
				// start time t.
				notifyPlayLurkers(t, child);
				child.launch(t, this); // parallel
			}

			// The first enumeration was used up by the launch loop, so a fresh one is needed to
			// wait.
			e = elements(); // reset to beginning of loop

			/* Wait for all children to finish, keeping the latest end time. */
			while (e.hasMoreElements())
			{
				// Checked before each wait, so after halt the loop returns the time reached so
				// far, not the maximum.
				if (finished) return t;
				Composable child = (Composable) e.nextElement();
				// Blocks until the child ends. For example, from t = 1.0 with children ending at
				// 3.0 and 5.0, t becomes 3.0 and then 5.0.
				double endTime = child.waitForDone(); // get max
				if (endTime > t) t = endTime;
				if (JMSL.verbosity >= JMSL.VERBOSE)
					JMSL.out.println(getName()
							+ messages[4]
							+ child.getName()
							+ messages[5]
							+ JMSL.doubleToString(endTime, 3)
							+ messages[10]
							+ JMSL.doubleToString(t, 3));
			}
			return t;
		}
		catch (InterruptedException ex)
		{
			throw passException(ex);
		}
	}

	public void halt()
	{
		// finish comes first so a running internalRepeat sees finished and stops waiting before
		// the children are halted.
		finish();
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			Composable child = (Composable) e.nextElement();
			child.halt();
		}
		super.halt();
	}

	public void printHierarchy(int level)
	{
		super.printHierarchy(level); // prints self
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			Composable child = (Composable) e.nextElement();
			child.printHierarchy(level + 1);
		}
	}

	public void print()
	{
		super.print(); // prints self
		JMSL.out.print(messages[3] );
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			Composable child = (Composable) e.nextElement();
			JMSL.out.print(" " + child.getName());
		}
		JMSL.out.println();
	}

	public static void main(String[] args)
	{

		MusicJob job1 = new MusicJob();
		// The shared flag is saved here and restored at the end unless MusicJob reports
		// suppression.
		boolean flagged = isFlag();

		job1.setRepeatPause(1.0);
		job1.setRepeats(5);
		job1.addStartPlayable(new MessagePrinter(messages[6]));
		job1.addRepeatPlayable(new MessagePrinter(messages[8]));
		job1.addStopPlayable(new MessagePrinter(messages[1]));

		MusicJob job2 = new MusicJob();

		job2.setRepeatPause(2.0);
		job2.setRepeats(2);
		job2.addStartPlayable(new MessagePrinter(messages[7]));
		job2.addRepeatPlayable(new MessagePrinter(messages[9]));
		job2.addStopPlayable(new MessagePrinter(messages[2]));

		// Collects the two demo jobs, which have different repeat counts and pauses, so each of
		// the three outer repeats waits for the longer one.
		ParallelCollection pap1 = new ParallelCollection(job1, job2);
		pap1.setRepeats(3);
		pap1.setRepeatPause(5.0);

		pap1.addStartPlayable(new MessagePrinter(messages[7]));
		pap1.addRepeatPlayable(new MessagePrinter(messages[9]));
		pap1.addStopPlayable(new MessagePrinter(messages[2]));
		pap1.addPlayLurker(new LurkerReporter());
		pap1.print();
		pap1.printHierarchy();
		pap1.launch(JMSL.now());
		if (!MusicJob.isSuppressed())
			setFlag(flagged);
	}

	/**
	 * Returns the same exception unchanged, so internalRepeat rethrows what it caught.
	 */
	private static InterruptedException passException(InterruptedException ex)
	{
		return ex;
	}
	/**
	 * One value shared by all instances. isFlag and isFlagged return it, and isNotFlagged,
	 * isEnabled and isGuarded return its negation.
	 */
	private static boolean flag = false;
	static int instanceCount;

	public static void setFlag(boolean value)
	{
		flag = value;
	}

	public static boolean isFlag()
	{
		return flag;
	}

	public static boolean isNotFlagged() {
		return !isFlag();
	}

	public static boolean isFlagged() {
		return isFlag();
	}

	public static boolean isEnabled() {
		return !isFlag();
	}

	public static boolean isGuarded() {
		return !isFlag();
	}

	private static final String messages[];
	static {
		// Decodes length-prefixed, XOR-masked segments of two packed strings.
		String decoded[] = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Class loading resets the shared flag to false.
		setFlag(false);
		int segmentLength = 7;
		int offset = -1;
		int mask = 14;
		boolean secondPart = false;
		while (packedLength > 0)
		{
			offset++;
			String segment = packed.substring(offset, offset + segmentLength);
			char chars[] = segment.toCharArray();
			int pos = 0;
			do
			{
				int key;
				switch (pos % 7)
				{
				case 0:
					key = 114;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 93;
					break;
				case 4:
					key = 101;
					break;
				case 5:
					key = 123;
					break;
				default:
					key = 60;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = "".length();
			segmentLength = 7;
			offset = -1;
			mask = 85;
			secondPart = true;
		}
		messages = decoded;
		instanceCount = 1;
	}
}
