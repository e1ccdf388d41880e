package com.softsynth.jmsl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * MusicJob is the basis for all musical events in the JMSL system.
 * 
 * A music Job is a composition that can be run in parallel with other music
 * jobs. Each music job can be played a specific number of times. You can
 * use the field repeats to specify how many time the job gets played.
 *
 * When you launch a MusicJob it starts exicuting in a seperate thread
 * until the repeats expire. The MusicJob can be interupted by calling the
 * halt() method.
 *
 * See Also: SequentialCollection, ParallelCollection 
 */
public class MusicJob implements Composable
{
	/** The MusicJob which is directly above this one in the Hierarchy. */
	Composable parent = null;
	/** The Java Thread that this MusicJob runs in. */
	Thread thread = null;
	/** Whether to speed up or slow down the MusicJob. */
	double timeStretch = 1.0;
	/** A multiplier used to determine the duration of a job. */
	double duration = 1.0;
	/** Shift the pitches being played. */
	double transposition = 0.0;
	/** set true when it is time to terminate repeats. */
	boolean finished = false;
	/** The number of times this job will be repeated. */
	int repeats = 1;
	/** True if the MusicJob is not currently playing. */
	boolean stopped = true;
	/** The number of times the job has been played. */
	public int repeatCount = 0;
	/** The real-time when the job was started. */
	double startTime;
	/** The time used for scheduling events as the job is played. */
	double currentTime;
	/** Delay before the MusicJob starts playing. */
	double startDelay = 0.0;
	/** 
	 * Add a delay to the end of each play but before it is repeated.
	 * This allows you to space all the repeats out. 
	 */
	double repeatPause = 0.0;
	/** Allow time for decay after the job is finished playing. */
	double stopDelay = 0.0;
	/** Allow time at the beginning of a MusicJob before the actual music starts. */
	double startPause = 0.0;
	/** A vector of things to play at the start of a MusicJob. */
	Vector startPlayables = null;
	/** A vector of things to play at each play through. */
	Vector repeatPlayables = null;
	/** A vector of things to play at the stop of a MusicJob. */
	Vector stopPlayables = null;
	/** A vector of PlayLurkers associated with this MusicJob. */
	Vector playLurkers;
	/** a name assigned to the MusicJob, useful for debuging. */
	String name;
	/** a general counter used for creating unique names. */
	static int instanceCount = 0;
	/** The Instrument which this MusicJob will be played on. */
	protected Instrument instrument;
	/** The vector containing the child MusicJobs of this MusicJob */
	Vector children;
	private DataTranslator dataTranslator;
	private Object lock = new Object();
	private static boolean suppressed = true;

	private static final String[] messages;

	static
	{
		String [] strings = new String[18];
		int n = 0;
		String s = "";
		int k = s.length();
		char c2 = '\u0002';
		int key = 28;
		boolean lastPart = false;
		int j = -1;
		for(; k > 0;)
		{
			j++;
			char[] ac = s.substring(j, j + c2).toCharArray();
			int l2 = ac.length;
			int l1 = 0;
			do
			{
				final int i1;
				switch(l1 % 7)
				{
				case 0:
					i1 = 43;
					break;

				case 1:
					i1 = 126;
					break;

				case 2:
					i1 = 79;
					break;

				case 3:
					i1 = 126;
					break;

				case 4:
					i1 = 22;
					break;

				case 5:
					i1 = 114;
					break;

				default:
					i1 = 86;
					break;
				}
				ac[l1] ^= key ^ i1;
				l1++;
			} while(l1 < l2);
			strings[n++] = new String(ac).intern();
			if((j += c2) < k)
			{
				c2 = s.charAt(j);
				continue;
			}
			if(lastPart)
				break;
			// the second part of the table is decoded with its own key
			lastPart = true;
			s = "";
			k = s.length();
			c2 = '\b';
			j = -1;
			key = 34;
		}
		messages = strings;
	}

/**
 * Construct a MusicJob with default names and Vectors.
 *
 */
	public MusicJob()
	{
		name = messages[13];
		children = new Vector();
		name = messages[6] + instanceCount++;
		startPlayables = new Vector();
		repeatPlayables = new Vector();
		stopPlayables = new Vector();
		playLurkers = new Vector();
	}
/**
 * Add a Composable to this MusicJob.
 *
 * See Also: insert
 */
	public void add(Composable m)
	{
		if(JMSL.verbosity >= JMSL.VERBOSE) JMSL.out.println(getName() + messages[10] + m.getName() + "");
		children.addElement(m);
	}
/**
 * Remove a MusicJob from the parent MusicJob.
 */
	public void remove(Composable m)
	{
		if(JMSL.verbosity >= JMSL.VERBOSE) JMSL.out.println(getName() + messages[14] + m.getName() + "");
		children.removeElement(m);
	}
/**
 * Insert a MusicJob at a specific index.
 */
	public void insert(Composable m, int index)
	{
		if(JMSL.verbosity >= JMSL.VERBOSE) JMSL.out.println(getName() + messages[3] + m.getName() + "");
		children.insertElementAt(m, index);
	}
/**
 * Get the Composable at a specific index.
 */
	public Composable getChild(int index)
	{
		return(Composable)children.elementAt(index);
	}
/**
 * indexOf the given Object (Playable or Composable)
 */
	public int indexOf(Object playable)
	{
		return children.indexOf(playable);
	}

	public Vector getChildren()
	{
		return children;
	}
/**
 * Remove a MusicJob at a specific index.
 */
	public void remove(int index)
	{
		children.removeElementAt(index);
	}
/**
 * Remove all MusicJobs from this MusicJob.
 */
	public void removeAll()
	{
		children.removeAllElements();
	}
/**
 * Get the number of children.
 */
	public int size()
	{
		return children.size();
	}
/**
 * Tells whether or not the specified Composable is a member of this MusicJob
 */
	public boolean contains(Composable m)
	{
		return children.contains(m);
	}
/**
 * Get an Enumeration which can be used to get the children of this MusicJob
 */
	public Enumeration elements()
	{
		return children.elements();
	}
/**
 * Make the given MusicJob the parent of this MusicJob
 */
	public void setParent(Composable p)
	{
		parent = p;
	}
/**
 * Get the parent of this MusicJob
 */
	@Override
	public Composable getParent()
	{
		return parent;
	}
/**
 * Set the duration multiplier of this MusicJob
 */
	public void setDuration(double duration)
	{
		this.duration = duration;
	}
/**
 * Get the duration multiplier of this MusicJob
 */
	public double getDuration()
	{
		return duration;
	}
/**
 * Set the number of times this MusicJob is played.
 */
	public void setRepeats(int repeats)
	{
		this.repeats = repeats;
	}
/**
 * get the number of times this MusicJob is played.
 */
	public int getRepeats()
	{
		return repeats;
	}
/**
 * Return vector of repeatPlayables
 */
	public Vector getRepeatPlayables()
	{
		return repeatPlayables;
	}
/**
 * Return vector of startPlayables
 */
	public Vector getStartPlayables()
	{
		return startPlayables;
	}
/**
 * Return vector of stopPlayables
 */
	public Vector getStopPlayables()
	{
		return stopPlayables;
	}
/**
 * Add a Playable an item which will be played when the job is started.
 *
 */
	public void addStartPlayable(Playable m)
	{
		startPlayables.addElement(m);
	}
/**
 * Remove a playable from the list of things to be played at the start of the MusicJob.
 */
	public synchronized void removeStartPlayable(Playable m)
	{
		startPlayables.removeElement(m);
	}
/**
 * Remove all the starting playables from the MusicJob.
 */
	public synchronized void removeAllStartPlayables()
	{
		startPlayables.removeAllElements();
	}
/**
 * Add a Playable an item which will be played at each repeat.
 *
 */
	public void addRepeatPlayable(Playable m)
	{
		repeatPlayables.addElement(m);
	}
/**
 * Remove a playable from the list of things to be played at each repeat
 */
	public synchronized void removeRepeatPlayable(Playable m)
	{
		repeatPlayables.removeElement(m);
	}

/**
 * Remove all repeatPlayables
 */
	public synchronized void removeAllRepeatPlayables()
	{
		repeatPlayables.removeAllElements();
	}
/**
 * Add a Playable which will be played when the job stops.
 *
 */
	public void addStopPlayable(Playable m)
	{
		stopPlayables.addElement(m);
	}
/**
 * Remove a playable from the list of things to be played at the stop of the MusicJob.
 */
	public synchronized void removeStopPlayable(Playable m)
	{
		stopPlayables.removeElement(m);
	}
/**
 * Remove all stopPlayables
 */
	public synchronized void removeAllStopPlayables()
	{
		stopPlayables.removeAllElements();
	}
/**
 * Get the amount of time to wait before playing the MusicJob.
 */
	public double getStartDelay()
	{
		return startDelay;
	}
/**
 * Set the amount of time to wait before playing the MusicJob.
 */
	public void setStartDelay(double startDelay)
	{
		this.startDelay = startDelay;
	}
/**
 * Get the amount of pause time at the beginning of a MusicJob.
 */
	public double getStartPause()
	{
		return startPause;
	}
/**
 * Set the amount of pause time at the beginning of a MusicJob.
 */
	public void setStartPause(double startPause)
	{
		this.startPause = startPause;
	}
/**
 * Get the amount of pause time between repeats of a MusicJob.
 */
	public double getRepeatPause()
	{
		return repeatPause;
	}
/**
 * Set the amount of pause time between repeats of a MusicJob.
 */
	public void setRepeatPause(double repeatPause)
	{
		this.repeatPause = repeatPause;
	}
/**
 * Get the amount of time to continue playing at the end of a MusicJob.
 * This allows for decay at the end of the musical composition.
 */
	public double getStopDelay()
	{
		return stopDelay;
	}
/**
 * Set the amount of time to continue playing at the end of a MusicJob.
 * This allows for decay at the end of the musical composition.
 */
	public void setStopDelay(double stopDelay)
	{
		this.stopDelay = stopDelay;
	}
/**
 * Set the tempo of the MusicJob.
 *
 */
	@Override
	public void setTimeStretch(double time)
	{
		timeStretch = time;
	}
/**
 * get the tempo of the MusicJob.
 *
 */
	@Override
	public double getTimeStretch()
	{
		return timeStretch;
	}
/**
 * Returns the time stretching for this MusicJob including the time
 * stretching factors of all parents.  This method walks up the entire
 * hierarchy and multiplies the time stretching factors as it goes.
 *
 */
	@Override
	public double timeStretch()
	{
		Composable p = parent;
		double currentStretch = getTimeStretch();
		boolean flag = ParallelCollection.isFlag();
		for(; flag || p != null; p = p.getParent(), flag = false)
			currentStretch *= p.getTimeStretch();
		return currentStretch;
	}
/**
 * Sets the transposition in semitones
 */
	@Override
	public void setTransposition(double steps)
	{
		transposition = steps;
	}
/**
 * Gets the transposition in semitones
 */
	@Override
	public double getTransposition()
	{
		return transposition;
	}
/**
 * Returns the transposition for this MusicJob including the transposition
 * factors of all parents.  This method walks up the entire
 * hierarchy and adds the transposition factors as it goes.
 */
	@Override
	public double transposition()
	{
		double currentTransposition = getTransposition();
		for(Composable p = getParent(); p != null; p = p.getParent())
			currentTransposition += p.getTransposition();
		return currentTransposition;
	}
/**
 * Execute this MusicJob immediately after it starts playing.
 * Each subclass will implement this method by adding whatever
 * actions are appropriate.
 */
	@Override
	public double start(double time) throws InterruptedException
	{
		return time;
	}
/**
 * Execute this MusicJob at the beginning of each repeat.
 */
	@Override
	public double internalRepeat(double time) throws InterruptedException
	{
		return time;
	}
	/**
	 * Execute this MusicJob at the beginning of each repeat. This method is
	 * called before repeatPlayables are played.
	 */
	@Override
	public double repeat(double time) throws InterruptedException
	{
		return time;
	}
/**
 * Execute this MusicJob immediately after it has finished playing.
 */
	@Override
	public double stop(double time) throws InterruptedException
	{
		return time;
	}
/**
 *	Play all of the items in a Vector. Does not repeat the playables.
 *
 *	@param time - The time when the play was started.
 */
	synchronized double playAll(double time, Vector playables) throws InterruptedException
	{
		boolean flag = ParallelCollection.isNotFlagged();
		Playable p[] = new Playable[playables.size()];
		boolean check = flag;
		int n = 0;
		for(Enumeration e = playables.elements(); !check || e.hasMoreElements(); check = true)
			p[n++] = (Playable)e.nextElement();
		check = flag;
		for(int i = 0; !check || i < p.length; i++, check = true)
			time = p[i].play(time, this);
		return time;
	}
/**
 * Wait for the MusicJob to finish playing its repeats by waiting on it.
 */
	@Override
	public synchronized double waitForDone() throws InterruptedException
	{
		for(boolean flag = ParallelCollection.isNotFlagged(); !flag || !stopped; flag = true)
			wait();
		return currentTime;
	}
/**
 * set the stopped field to true and the value of the stopTime.
 */
	void endAt(double time)
	{
		currentTime = time;
		notifyFinished();
	}
/**
 * set stopped to true and notifyAll objects waiting on this object.
 */
	void notifyFinished()
	{
		if(JMSL.verbosity >= JMSL.VERBOSE) JMSL.out.println(getName() + messages[17] + JMSL.doubleToString(currentTime, 3) + "");
		synchronized(this)
		{
			stopped = true;
			notifyAll();
		}
	}
/**
 * Is this MusicJob still playing?
 */
	public boolean isRunning()
	{
		return !stopped;
	}
/**
 * Get the number of times this MusicJob has repeated.
 */
	public int getRepeatCount()
	{
		return repeatCount;
	}
/**
 * Set the time at which this MusicJob is to be started.
 */
	public void setStartTime(double time)
	{
		currentTime = startTime = time;
	}
/**
 * Get the time at which this MusicJob was started.
 */
	public double getStartTime()
	{
		return startTime;
	}
/**
 * Set the current time during play
 */
	public void setCurrentTime(double time)
	{
		currentTime = time;
	}
/**
 * Get the current time during play
 */
	public double getCurrentTime()
	{
		return currentTime;
	}
/**
 * advance the current time
 */
	public void advanceCurrentTime(double delta)
	{
		currentTime += delta;
	}
/**
 * Play this MusicJob. Just calls play(time,null);
 *
 * See Also: play(double time, Composable parent)
 */
	public double play(double time) throws InterruptedException
	{
		return play(time, null);
	}
/**
 * This method is designed to be overridden in most subclasses.
 *
 * It is called to play the MusicJob.
 * It also often called internally since most classes use multiple repeats.
 */
	@Override
	public double play(double time, Composable parent) throws InterruptedException
	{
		boolean flag = ParallelCollection.isFlag();
		if(!JMSL.isLicensed() || JMSL.isLiveLiteButNotLiveEnvironment())
			return -1D;
		stopped = false;
		finished = false;
		setStartTime(time);
		setParent(parent);
		time += startDelay;
		JMSL.sleepUntil(time);
		time = playAll(start(time), startPlayables) + startPause;
		boolean skipCheck = flag;
		for(repeatCount = 0; skipCheck || repeatCount < repeats; skipCheck = false)
		{
			if(finished && !flag)
				break;
			JMSL.sleepUntil(time);
			if(finished && !flag)
				break;
			time = playAll(repeat(internalRepeat(time)), repeatPlayables) + repeatPause;
			repeatCount++;
		}

		if(!finished)
		{
			time += stopDelay;
			JMSL.sleepUntil(time);
		}
		time = stop(playAll(time, stopPlayables));
		return time;
	}
/**
 * This method is used when launching a tread. It's only function is to
 * call play(startTime)
 */
	@Override
	public void run()
	{
		double endTime = getStartTime();
		try
		{
			endTime = play(getStartTime(), getParent());
		}
		catch(InterruptedException e)
		{
			endTime = JMSL.now();
		}
		catch(ThreadDeath _ex) { }
		endAt(endTime);
		thread = null;
	}
/**
 * Stop a MusicJob immediately.
 */
	@Override
	public void halt()
	{
		synchronized(lock)
		{
			finish();
			Thread t = thread;
			if(t != null)
			{
				double now = JMSL.now();
				try
				{
					stop(playAll(now, stopPlayables));
				}
				catch(InterruptedException ie)
				{
					System.err.println(getName() + messages[7] + ie);
				}
				try
				{
					t.interrupt();
					t.join();
				}
				catch(InterruptedException e)
				{
					System.err.println(messages[9] + e);
				}
				thread = null;
			}
		}
	}
/**
 * Plays the MusicJob in another Thread and returns that Thread.
 * You can wait for the job to finish by calling Thread.join();
 * This is usually used to launch the top level job in your program.
 */
	@Override
	public synchronized Thread launch(double time, Composable parent)
	{
		if(JMSL.verbosity >= JMSL.VERBOSE) JMSL.out.println(getName() + messages[16] + JMSL.doubleToString(time, 3) + messages[8]);
		thread = new Thread(this);
		setStartTime(time);
		setParent(parent);
		stopped = false;
		thread.start();
		return thread;
	}
/**
 * Launch the MusicJob with no parent.
 */
	public Thread launch(double time)
	{
		return launch(time, null);
	}
/**
 * If playing sequentially, then stop playing this objects and continue on to parent.
 */
	@Override
	public void finish()
	{
		finished = true;
	}
/**
 * If playing sequentially, then stop this object's playing and sister siblings,
 * and continue on to parent.
 */
	@Override
	public void finishAll()
	{
		boolean flag = ParallelCollection.isNotFlagged();
		finish();
		for(Enumeration e = elements(); !flag || e.hasMoreElements(); flag = true)
			((Composable)e.nextElement()).finishAll();
	}
/**
 * Set the name of the job.
 *  Useful for debugging.
 */
	@Override
	public void setName(String name)
	{
		this.name = name;
	}
/**
 * Get the name of the job.
 */
	@Override
	public String getName()
	{
		return name;
	}
/**
 * Get the Instrument which this MusicJob will be played on.
 */
	public Instrument getInstrument()
	{
		return instrument;
	}
/**
 * Set the Instrument which this MusicJob will be played on.
 */
	public void setInstrument(Instrument instrument)
	{
		this.instrument = instrument;
	}
/**
 * Print info about this MusicJob to the console.
 *
 * See Also: STDOutFunction
 */
	public void print()
	{
		String msg = getName() + "\n";
		msg = msg + messages[11] + timeStretch + messages[0];
		msg = msg + messages[4] + transposition + "\n";
		msg = msg + messages[15] + repeats + "\n";
		msg = msg + messages[5] + startDelay + messages[0];
		msg = msg + messages[2] + repeatPause + messages[0];
		msg = msg + messages[1] + stopDelay + "\n";
		JMSL.out.println(msg);
	}
/**
 * Prints the name of this MusicJob indented by the given level.
 */
	@Override
	public void printHierarchy(int level)
	{
		boolean flag = ParallelCollection.isNotFlagged();
		for(int i = 0; !flag || i < level; i++, flag = true)
			JMSL.out.print(messages[12]);

		JMSL.out.println(getName());
	}
/**
 * Print the hierarchy starting at level 0.
 */
	public void printHierarchy()
	{
		printHierarchy(0);
	}
/**
 * Get a Vector of the PlayLurkers currently associated with this
 * MusicJob.
 *
 * See Also: PlayLurker, MusicJob#addPlayLurker
 */
	public Vector getPlayLurkers()
	{
		return playLurkers;
	}
/**
 * Add a PlayLurker to the MusicJob if it is not already present.
 */
	public void addPlayLurker(PlayLurker m)
	{
		if(!playLurkers.contains(m))
			playLurkers.addElement(m);
	}
/**
 * Remove a PlayLurker from the MusicJob.
 */
	public void removePlayLurker(PlayLurker m)
	{
		playLurkers.removeElement(m);
	}
/**
 * Remove all PlayLurkers from the MusicJob.
 */
	public void removeAllPlayLurkers()
	{
		playLurkers.removeAllElements();
	}

	public static void main(String args[])
	{
		MusicJob job = new StatusPrintJob();
		job.setRepeats(4);
		job.launch(JMSL.now());
	}
/**
 * Get the DataTranslator associated with this MusicJob.
 */
	public DataTranslator getDataTranslator()
	{
		return dataTranslator;
	}
/**
 * Set the DataTranslator associated with this MusicJob.
 */
	public void setDataTranslator(DataTranslator dataTranslator)
	{
		this.dataTranslator = dataTranslator;
	}

	public static void setSuppressed(boolean suppressed)
	{
		MusicJob.suppressed = suppressed;
	}

	public static boolean isSuppressed()
	{
		return suppressed;
	}

	public static boolean isNotSuppressed()
	{
		return !isSuppressed();
	}

	private static int state;
	private static int[] controlFlags;
	private static boolean disabled;

	public static void setState(int state)
	{
		MusicJob.state = state;
	}

	public static int getState()
	{
		return state;
	}

	public static void setControlFlags(int[] controlFlags)
	{
		MusicJob.controlFlags = controlFlags;
	}

	public static int[] getControlFlags()
	{
		return controlFlags;
	}

	public static void setDisabled(boolean disabled)
	{
		MusicJob.disabled = disabled;
	}

	public static boolean isEnabled()
	{
		return !disabled;
	}
}
