/*
 * Runs a background thread that keeps a list of ScheduledEvent objects sorted by play time and
 * plays each one once JMSL's real-time clock reaches it. post inserts into the list under the
 * list's own lock and notifies the thread only when the list was empty or the new event became its
 * head. run waits on that same lock, either until notified or until the head is due. start must be
 * called before anything plays, and stop interrupts the thread and discards it so that start can
 * create another. The qa methods post batches of TimedEvent, and qa_1 also checks the recorded
 * times for order and lateness.
 */
package com.softsynth.jmsl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/** 
 * Event Scheduling for JMSL algorithmic composition in Java.
 *	An EventScheduler manages a priority queue of future events. It then
 *	dequeues events when their time comes and executes them.
 *	Events can be any class that extends ScheduledEvent.
 */
 
public class EventScheduler implements Runnable
{
 	/**
 	 * Kept in ascending play-time order; its own monitor guards every access in post and run and
 	 * is also what run waits on.
 	 */
 	private LinkedList	events;
 	private boolean stopRequested = false;
 	private Thread thread;
 	
 	public static PrintWriter evLog;
 	
	/**
	 * Ring of timing messages filled by post and written to evLog all at once each time it wraps.
	 */
	static String[] logEntries;
	static int logIndex;
	public static boolean log;
	
	/**
	 * Filled by recordTime: times holds when each record arrived and values holds the time it
	 * asked for; count indexes both, so at most their length records fit.
	 */
	double[] times;
	double[] values;
	int count = 0;

	public EventScheduler()
	{
		// Without a license the queue and thread stay unset, so this instance cannot schedule
		// anything.
		if(!JMSL.isLicensed()) {
			return;
		}
		events = new LinkedList();
		thread = new Thread(this);
		// The log file is opened once and shared by all instances through the static evLog, with
		// autoflush on.
		if(log && evLog == null) {
			try {
				evLog = new PrintWriter(new FileOutputStream(strings[7]),true);
			} catch (IOException e) {
				System.out.println(strings[0]+e);
			}
		}
	}
		
	public synchronized void start()
	{
		stopRequested = false;
		// stop clears the thread, and a Java Thread can run only once, so a new one is made here;
		// calling start twice without stop throws IllegalThreadStateException.
		if( thread == null ) thread = new Thread(this);
		thread.start();
	}
	
	/** Stop EventScheduler and wait until it stops.
	 */
	public synchronized void stop()
	{
		stopRequested = true;
		try {
			thread.interrupt();
			// Waits at most one second; the thread is then dropped whether or not it has finished.
			thread.join(1000);
		} catch( InterruptedException e) { System.err.println(strings[19]+e); }
		thread = null;
	}
	
	/**
	 * Generate events according to system clock.
	 */
	@Override
	public void run()
	{
    	while( !stopRequested )
		{
			try
    		{
    			synchronized (events)
    			{
					// A single check suffices because the size is tested again below and the outer
					// loop repeats.
					if(events.size() == 0) events.wait();
					if(events.size() > 0)
					{	
						ScheduledEvent se = (ScheduledEvent) events.firstElement();
						if (JMSL.realTime() >= se.getPlayTime() )
						{
							// Removed before playing so the next pass finds the following event at
							// the head.
							removeEvent(se);
							se.play();
						}
						else
						{
							// Seconds until the head is due, converted to milliseconds: an event
							// 0.25 s ahead gives 250. Anything under 1 ms truncates to 0, and the
							// loop simply checks again.
							long sleepTime = (long) (1000.0*(se.getPlayTime() - JMSL.clock.realTime()));
							if( sleepTime > 0)
							{
								// An earlier event posted during this wait notifies the lock, so
								// the new head is examined.
								events.wait(sleepTime );
							}
						}
					}
				}
			} catch( InterruptedException e) { /* ignore */ }
		}
	}
	
	synchronized void removeEvent(ScheduledEvent se )
	{
		double t = JMSL.realTime();
		events.removeElement(se);	
		double dt = JMSL.realTime() - t;
		// Reports when the removal alone took more than 0.1 s.
		if( dt > 0.1) System.out.println(strings[3]+dt+strings[8]+JMSL.realTime()); 
	}
	
	/** Post an Event to the scheduled Event list. 
	 *@see ScheduledEvent
	 */
	public void post( ScheduledEvent se )
	{
		synchronized (events)
		{
			double tStart = JMSL.realTime();
			int i;
			boolean needsWake = false;
			boolean insertFlag = false;
			
			i = events.size() - 1;
			// Fast path: a time at or after the tail is appended, so events with equal times keep
			// their posting order.
			if ((i == -1) || (se.getPlayTime() >= ((ScheduledEvent) events.elementAt(i)).getPlayTime()))
			{
				events.addElement(se);
				needsWake = (i == -1);
				insertFlag = true;
			}
			else
			{
				insertFlag = false;
				// Scans back for the last element not later than se and inserts after it; with
				// times 1,3,5, posting 4 passes 5, stops at 3 and lands at index 2.
				while (--i >= 0)
				{
					if (se.getPlayTime() < ((ScheduledEvent) events.elementAt(i)).getPlayTime())
					{
						continue;
					}
					else
					{
						events.insertElementAt(se, i+1);
						insertFlag = true;
						break;
					}
				}
				// No element was earlier, so se becomes the head and run must recompute its wait.
				if( insertFlag == false )
				{
					events.insertElementAt(se,0);
					needsWake = true;
				}
			}
	
			if( needsWake ) 
			{
				wakeWaiters();
			}
			double tFinish = JMSL.realTime();
			if (log && evLog != null)
			{
				// The index runs from 0 to 19; on reaching 20 it resets and all twenty entries are
				// written.
				logEntries[logIndex++] = strings[23]+(tFinish-tStart);
				if( (logIndex % logEntries.length) == 0 )
				{
					logIndex = 0;
					for(int i2=0; i2<logEntries.length; i2++ )
						evLog.println(logEntries[i2]);
				}
			}
		}
	}
	
	private void wakeWaiters()
	{
		// Called only with the events lock held, as notifyAll requires.
		events.notifyAll();
	}
	
	public void printTimes()
	{
		Enumeration e = events.elements();
		while( e.hasMoreElements() )
		{
			ScheduledEvent se = (ScheduledEvent) e.nextElement();
			JMSL.out.println(""+se.getPlayTime() );
		}
	}
	
	synchronized void recordTime( double time )
	{
		System.out.println(time+strings[24]+count);
		times[count] = JMSL.realTime();
		values[count] = time;
		count++;
	}
	
	public int qa_1()
	{
			double now = 0;
			int i;
			// Posts 100 events at random offsets up to 3 s ahead, sometimes pausing, then waits 3
			// s past the last post for them to play.
			times = new double[100];
			values = new double[100];
			count = 0;
			JMSL.clock.setAdvance(0.0);
			start();
			System.out.println(strings[16]);
			for( i=0; i<times.length; i++ )
			{
				now = JMSL.realTime();
				double t = now + JMSLRandom.choose(3.0);
				post( new TimedEvent(this,t));
				if( JMSLRandom.choose(4) == 0 ) {
						try {
							JMSL.sleepUntil(now + JMSLRandom.choose(0.2));
						} catch( InterruptedException e) {System.err.println(e);}
				}
			}
			System.out.println(strings[6]);
			double endTime = now + 3.0;
			System.out.println(strings[21]+JMSL.realTime());
			System.out.println(strings[17]+endTime);
// Wait until all events have time to complete.
			try { JMSL.sleepUntil( endTime); }
			catch (InterruptedException e ) { System.err.println(e); }
			System.out.println(strings[26] + JMSL.realTime());
			// Bitmask result: 2 for a wrong count, 4 for early plays, 8 for plays over 0.1 s late,
			// 16 for out-of-order plays; 0 means every check passed.
			int result = 0;
			int lostCount = 0;
			if( count != times.length )
			{
				System.out.println(strings[4]+lostCount+strings[1]);
				result |= 2;
			}
// Scan times for order problems.
			double otime = 0;
			int missedHits = 0;
			int missedEnds = 0;
			int firstWrong = 0;
			for (i=0;i<count;i++)
			{
				double time = times[i];
				double value = values[i];
				// Requested times must never decrease in the order the events played.
				if( value < otime) firstWrong++;
				otime = value;
				if( time < value) missedHits++;
				else if( time - 0.1 > value)
				{
					System.err.println(strings[5]+i+strings[18]+value+strings[14]+time);
					missedEnds++;
				}
			}
			if( missedHits > 0)
			{
				System.out.println(strings[11]+missedHits+strings[22]);
				result |= 4;
			}
			if( missedEnds > 0)
			{
				System.out.println(strings[20]+missedEnds+strings[9]);
				result |= 8;
			}
			if( firstWrong > 0 )
			{
				System.out.println(strings[20]+firstWrong+strings[2]);
				result |= 16;
			}
			if( (firstWrong == 0) && (missedEnds == 0) && (missedHits == 0)) {
				System.out.println(strings[10]);
			}
			System.out.println(strings[15]);
			return result;
	}
	
	public int qa_2()
	{
			times = new double[10];
			values = new double[10];
			count = 0;
			JMSL.clock.setAdvance(0.0);
			start();
			System.out.println(strings[16]);
			for( int i=0; i<10; i++ ) {
				// Ascending times one second apart, so each post appends at the tail.
				double nextTime = JMSL.realTime() + i;
				TimedEvent event = new TimedEvent(this, nextTime);
				System.out.println(strings[13]+nextTime);
				post(event);
			}
			
			return -1;
	}
	
	public int qa_3()
	{
			times = new double[10];
			values = new double[10];
			count = 0;
			JMSL.clock.setAdvance(0.0);
			start();
			System.out.println(strings[25]);
			for( int i=0; i<10; i++ ) {
				// Descending times from 12 s down to 3 s ahead, so each post becomes the new head
				// and wakes run.
				double nextTime = JMSL.realTime() + 12.0 - i;
				TimedEvent event = new TimedEvent(this, nextTime);
				System.out.println(strings[12]+nextTime);
				post(event);
			}
			return -1;
	}
	
	public int qa_4()
	{
			times = new double[10];
			values = new double[10];
			count = 0;
			JMSL.clock.setAdvance(0.0);
			start();
			System.out.println(strings[16]);
			for( int i=0; i<10; i++ ) {
				double nextTime = JMSL.realTime() + 12.0 - i;
				TimedEvent event = new TimedEvent(this, nextTime);
				System.out.println(strings[13]+nextTime);
				post(event);
			}
			try {
				Thread.sleep(4531);  // Make sure there are pending events.	
				// About 4.5 s in, the events due at 3 and 4 s have played; this one, due roughly
				// 6.5 s after the first posts, lands between events still pending.
				double nextTime = JMSL.realTime() + 2.0;
				TimedEvent event = new TimedEvent(this, nextTime);
				System.out.println(strings[27]+nextTime);
				post(event);
				Thread.sleep(5000);
			} catch( InterruptedException e) { e.printStackTrace(); }
			
			return -1;
	}

	public static int qa()
	{
		return new EventScheduler().qa_4();
	}
	public static void main(String[] args)
	{
		// Set before construction so that the constructor opens evLog.
		log = true;
		qa();
	}
	private static final String[] strings;
	static {
		// Decode the string table: two blocks of length-prefixed parts,
		// each XORed with a block key and a 7-entry mask table.
		String[] decoded = new String[28];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '"';
		int pos = -1;
		int key = 109;
		boolean secondBlock = false;
		while (dataLength > 0) {
			pos++;
			String part = data.substring(pos, pos + partLength);
			char[] chars = part.toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0: mask = 98; break;
					case 1: mask = 92; break;
					case 2: mask = 109; break;
					case 3: mask = 4; break;
					case 4: mask = 80; break;
					case 5: mask = 80; break;
					default: mask = 125; break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[index++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = (char) 28;
			pos = -1;
			key = 1;
			secondBlock = true;
		}
		strings = decoded;
		// The log ring holds 20 entries, and logging stays off unless main turns it on.
		logEntries = new String[20];
		logIndex = 0;
		log = false;
	}
}
