/*
 * Keeps a time-ordered list of ScheduledEvent objects and plays each one on a background thread
 * once JMSL.realTime() reaches its play time, and also holds several self-test routines. post()
 * inserts into the shared events list while holding that list's monitor, and it wakes the waiting
 * thread when the new event becomes the head. run() waits on the same monitor until the head is
 * due. The test methods start the thread, post SchedulerEvent or RepeatingEvent objects bound to
 * this scheduler, and runStressTest then checks the arrays that recordPlay fills. The static block
 * builds the cString message table used for all console output.
 */
package com.softsynth.jmsl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

public class NewEventScheduler implements Runnable 
{
	/**
	 * Set by stop() and read by the run loop between passes.
	 */
	private boolean stopped = false;
	/**
	 * Set to null by stop(), so start() makes a new Thread, because a Java Thread can be started
	 * only once.
	 */
	private Thread thread;
	/**
	 * Kept sorted by ascending play time. Its monitor guards every change and is also the
	 * wait/notify object shared by run() and post().
	 */
	private LinkedList events = new LinkedList();
	public static PrintWriter evLog;
	/**
	 * Buffer of 20 post-timing entries, written to evLog each time debugLogIndex wraps.
	 */
	static String [] debugLog;
	static int debugLogIndex;
	public static boolean log = false;
	
	/**
	 * The log file is opened only if log was set before construction. evLog is static, so one file
	 * is shared by every instance.
	 */
	public NewEventScheduler() {
	super();
	thread = new Thread(this);
	if (log && evLog == null) {
		try {
			evLog = new PrintWriter(new FileOutputStream(cString[37]),true);
		} catch(IOException e){System.out.println(cString[22] + e);}
	}
}

	/**Start the scheduler thread.
	*/
	public synchronized void start() {
		stopped = false;
		if( thread == null ) thread = new Thread(this);
		thread.start();
	}
	/**Stop the scheduler thread and wait up to one second for it to end.
	*/
	public synchronized void stop() {
		stopped = true;
		// The interrupt wakes run() from events.wait(). The join is capped at one second, so
		// stop() returns even if the thread has not ended.
		try { thread.interrupt(); thread.join(1000); }
		catch(InterruptedException e){System.err.println(
		  cString[7] + e);}
		thread = null;

	}
	public void run()
{
	boolean flag = ParallelCollection.isFlag();
	// When the flag is set, the first pass skips the stop check
	// and every played event is followed by a wait.
	boolean firstPass = flag;
	while( firstPass || !stopped )
	{
	firstPass = false;
	try
	{
	synchronized(events) {
		// Untimed wait until post() notifies. The size is tested again below because the thread
		// can wake with the list still empty.
		if( events.size() == 0) {
			System.out.println(cString[14]);
			events.wait();
			System.out.println(cString[6]);
		}
		if( events.size() > 0 ) {
				ScheduledEvent e = (ScheduledEvent) events.firstElement();
				boolean played = false;
				// Only the head is checked, since the list is sorted, so at most one event plays
				// per pass.
				if( JMSL.realTime() >= e.getPlayTime() ) 
				{
					removeEvent( e );
					e.play();
					played = true;
				}
				if( !played || flag ) {
					// For example, a play time of 5.25 at clock 5.0 gives a 250 ms wait. A zero or
					// negative value skips the wait and the loop runs again. A post that lands at
					// the head notifies and cuts the wait short.
					long waitTime = (long)((e.getPlayTime()-JMSL.clock.realTime())*1000.0);
					System.out.println(cString[3] + waitTime );
					if( waitTime > 0 ) events.wait(waitTime);
					System.out.println(cString[1] + waitTime );
				}
		}
	}
	}catch(InterruptedException e){e.printStackTrace();}
	}
}

	/**
	 * Times the removal and prints a report if it took over 0.1 seconds.
	 */
	synchronized void removeEvent( ScheduledEvent e ) {
		double t1 = JMSL.realTime();
			events.removeElement( e );
		double dt = JMSL.realTime() - t1;
		if( dt > 0.1 ) 
			System.out.println(cString[9] + dt + cString[36] + JMSL.realTime() );
	}

	/**Insert an event into a time ordered list of events.
	@param e Event to be scheduled for playing
	*/
	public void post( ScheduledEvent e ) {
		// The whole insertion runs under the list's monitor, so run() never sees a half-updated
		// order.
		synchronized(events) {
		double t1 = JMSL.realTime();
		int insertionPoint = events.size()-1;
		boolean notInserted = true;
		boolean needsNotify = false;
		double pt = e.getPlayTime();
		boolean search = true;
		boolean decrementFirst = true;

		// Fast path: if the list is empty or pt is not earlier than the last event, append. Ties
		// append after existing events, so they play in posting order. A notify is needed only
		// when the list was empty, because otherwise the head is unchanged.
		if( (insertionPoint == -1) || (pt >= ((ScheduledEvent) events.elementAt(insertionPoint)).getPlayTime()) )
		{
			events.addElement(e);
			needsNotify = (insertionPoint == -1);
			notInserted = false;
			search = false;
			decrementFirst = false;
		}
		if( search )
		{
			// Scans backward; the first decrement skips the last element, which was already
			// compared. For example, with [1,3,5] and pt 2, it skips 3, stops at 1 and inserts at
			// index 1. With pt 0.5 the index falls below 0, so the event goes to the front below.
			while( true )
			{
				if( decrementFirst && (--insertionPoint < 0) ) break;
				decrementFirst = true;
				notInserted = !( pt >= ( (ScheduledEvent) events.elementAt(insertionPoint)).getPlayTime() );
				if( !notInserted ) {
					events.insertElementAt(e,insertionPoint+1);
					needsNotify = false;
					break;
				}
			}
		}
		
		if(notInserted) {
			events.insertElementAt(e,0);
			needsNotify = true;
		}
		
		if( needsNotify ) 
			notifyWaiters();

		double t2 = JMSL.realTime();
		// Each post stores its duration. After the 20th entry the index wraps to 0 and all 20
		// entries are written out.
		if(log && evLog != null) {
			debugLog[debugLogIndex++] = cString[34] + (t2 - t1);
			if( (debugLogIndex % debugLog.length) == 0 ) {
				debugLogIndex = 0;
				for(int i=0; i<debugLog.length; i++ ) {
					evLog.println( debugLog[i] );
				}
			}
		}
		}
	}

	/**
	 * Must be called while holding the events monitor, or Java throws
	 * IllegalMonitorStateException. post() calls it inside its synchronized block.
	 */
	private void notifyWaiters() {
		events.notifyAll();
	}	

	/**
	 * Prints queued play times in list order, earliest first.
	 */
	public void printTimes() {
	Enumeration e = events.elements();
	while( e.hasMoreElements() ) {
		ScheduledEvent evt = (ScheduledEvent) e.nextElement();
		JMSL.out.println( "" + evt.getPlayTime() );
	}
	}

   static{ //This is a static constructor for this class since it contains constants.
	  // Each packed string holds length-prefixed chunks, XOR-masked with a per-string seed.
	  final String[] packed = { "", "" };
	  final int[] firstLength = { 5, 8 };
	  final int[] seeds = { 78, 116 };
	  final int[] mask = { 34, 4, 46, 74, 93, 71, 77 };
	  // 38 slots, read through cString by index across the class.
	  final String strings[] = new String[38];
	  int count = 0;
	  for( int p = 0; p < packed.length; p++ ) {
		  String s = packed[p];
		  int length = firstLength[p];
		  int pos = 0;
		  while( s.length() > 0 ) {
			  char[] chars = s.substring( pos, pos + length ).toCharArray();
			  int k = 0;
			  do {
				  chars[k] = (char) (chars[k] ^ (seeds[p] ^ mask[k % 7]));
				  k++;
			  } while( k < chars.length );
			  strings[count++] = new String( chars ).intern();
			  pos += length;
			  if( pos >= s.length() ) break;
			  // After the first chunk, each chunk's length is taken from the character that comes
			  // before it.
			  length = s.charAt( pos );
			  pos++;
		  }
	  }
		  cString = strings;
		  debugLog = new String[ 20 ]; 
		  debugLogIndex = 0; 
		  log = false;
  }
  private static String [] cString;
	/**
	 * Parallel arrays sized by each test. A recordPlay call beyond their length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	double [] recordTimes;
	double [] recordValues;
	int recordCount = 0;

	/**
	 * Synchronized on this so that concurrent calls never share a slot.
	 */
	synchronized void recordPlay(double v)
	{
		System.out.println( v + cString[32] + recordCount);
		recordTimes[recordCount] = JMSL.realTime();
		recordValues[recordCount] = v;
		recordCount++;
	}
	/**
	 * Posts 100 events at random offsets, sometimes pausing between posts, then sleeps until 3 s
	 * after the last post. It returns bit flags: 2 for a wrong count, 4 for early, 8 for more than
	 * 0.1 s late, and 16 for out of order. For example, a wrong count plus lateness gives 10.
	 */
	public int runStressTest()
	{
		int actualErrCount = 0;
		int actualEarlyCount = 0;
		int actualLateCount = 0;
		int actualNaTCount = 0;

		int errorCode = 0;
		ParallelCollection.isEnabled();
		int maxSamples = 100;
		recordTimes = new double[maxSamples];
		recordValues = new double[maxSamples];
		recordCount = 0;
		double startTime = 0.0;
		JMSL.clock.setAdvance( 0.0 );
		start();
		System.out.println(cString[30]);
		for(int i=0; i<maxSamples; i++ ) {
			double now = JMSL.realTime();
			startTime = now;
			double time = now + JMSLRandom.choose(3.0);
			ScheduledEvent se = new SchedulerEvent( this, time);
			post( se );
			if( JMSLRandom.choose(4) == 0 )
			{
				try { JMSL.sleepUntil( now + JMSLRandom.choose(0.2) ); }
				catch(InterruptedException ez){System.err.println(ez);}
			}
		}
		System.out.println(cString[28]);
		double testDuration = 3.0;
		double completeT = startTime + testDuration;
		System.out.println(cString[33] + JMSL.realTime() );
		System.out.println(cString[24] + completeT);
		try { JMSL.sleepUntil( completeT ); }
		catch(InterruptedException e){ System.err.println(e); }
		System.out.println(cString[15] + JMSL.realTime() );
		if( recordCount != maxSamples )
		{
			System.out.println( cString[27] + recordCount + cString[18] );
			errorCode |= 2;
		}
		double previousTime = 0.0;
		// Analyze results.
		for( int i=0; i<recordCount; i++)
		{
			double actualTime = recordTimes[i];
			double given = recordValues[i];
			// Recorded values must not decrease in play order; each drop counts as an ordering
			// error.
			if( given < previousTime )
			{
				actualErrCount++;
			}
			// Early means played before its value. Late allows 0.1 s, so a value of 10.0 played at
			// 10.15 is late, while 10.05 is not.
			if( actualTime < given )
			{
				actualEarlyCount++;
			}
			else if( (actualTime - 0.1) > given )
			{
				System.err.println(cString[29] + i + cString[21] + given + cString[25] + actualTime);
				actualLateCount++;
			}
			previousTime = given;
		}
		if(  actualEarlyCount > 0 )
		{
			System.out.println(cString[8] + actualEarlyCount + cString[11]);
			errorCode |= 4;
		}
		if(  actualLateCount > 0 )
		{
			System.out.println(cString[23] + actualLateCount + cString[4]);
			errorCode |= 8;
		}
		if(  actualErrCount > 0 )
		{
			System.out.println(cString[23] + actualErrCount + cString[17]);
			errorCode |= 16;
		}
		if( (actualEarlyCount == 0) && (actualLateCount == 0) && (actualErrCount == 0) )
		{
			System.out.println(cString[2]);
		}
		System.out.println(cString[13]);
		return errorCode;
	}
	
	/**
	 * Posts 10 events one second apart in rising order, so each one takes the append path. It
	 * returns -1 without waiting or checking.
	 */
	public int runSimpleTest() {
		int maxSamples = 10;
		recordTimes = new double[maxSamples];
		recordValues = new double[maxSamples];
		recordCount = 0;
		double startTime = 0.0;
		JMSL.clock.setAdvance( 0.0 );
		start();
		System.out.println(cString[5]);
		ParallelCollection.isEnabled();
		for(int i=0; i<maxSamples; i++ ) {
			double time = JMSL.realTime() + i;
			ScheduledEvent se = new SchedulerEvent( this, time );
			System.out.println(cString[0] + time );
			post( se );
		}
		return -1;
	}
	
	/**
	 * Posts falling times from now+12 down to now+3, so every post after the first lands at the
	 * front and notifies.
	 */
	public int runOrderedTest() {
		int maxSamples = 10;
		recordTimes = new double[maxSamples];
		recordValues = new double[maxSamples];
		recordCount = 0;
		double startTime = 0.0;
		ParallelCollection.isFlag();
		JMSL.clock.setAdvance( 0.0 );
		start();
		System.out.println(cString[5]);
		for(int i=0; i<maxSamples; i++ ) {
			double time = JMSL.realTime() + 12.0 - i;
			ScheduledEvent se = new SchedulerEvent( this, time );
			System.out.println(cString[31] + time );
			post( se );
		}
		return -1;
	}
	
	/**
	 * After about 4.5 s it posts one more event 2 s out. That event lands behind events still
	 * pending rather than at the head, so it is inserted without a notify.
	 */
	public int runSleepTest() {
		int maxSamples = 10;
		recordTimes = new double[maxSamples];
		ParallelCollection.isFlag();
		recordValues = new double[maxSamples];
		recordCount = 0;
		double startTime = 0.0;
		JMSL.clock.setAdvance( 0.0 );
		start();
		System.out.println(cString[5]);
		for(int i=0; i<maxSamples; i++ ) {
			double time = JMSL.realTime() + 12.0 - i;
			ScheduledEvent se = new SchedulerEvent( this, time );
			System.out.println(cString[31] + time );
			post( se );
		}
		try
		{
			Thread.sleep(4531);
			double time = JMSL.realTime() + 2.0;
			ScheduledEvent se = new SchedulerEvent( this, time );
			System.out.println(cString[16] + time );
			post( se );
			Thread.sleep(5000);
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static int qa() {
		return new NewEventScheduler().runSleepTest();
	}
	
	/**
	 * Posts 5 RepeatingEvents at random times after a 2 s lead, prints posting rates, then sleeps
	 * 30 s so the thread can play them.
	 */
	public void testDebug() {
		double startTime;
		startTime = JMSL.realTime();
		start();
		long startMilli;
		startMilli = System.currentTimeMillis();
		ParallelCollection.isEnabled();
		int maxEvents = 5;
		for(int i=0; i<maxEvents; i++ ) {
			RepeatingEvent r = new RepeatingEvent( this, this, i );
			r.setPlayTime( startTime + 2.0 + JMSLRandom.choose(10.0) );
			post(r);
		}
		// Measures posting time only. A zero elapsed time makes the rate below Infinity, because
		// the division is floating point.
		double elapsed = (System.currentTimeMillis() - startMilli) / 1000.0;
		System.out.println( ""+maxEvents+cString[12] + elapsed + cString[26] );
		System.out.println( cString[35]+( maxEvents / elapsed )+cString[10] );
		System.out.println( cString[19]+( elapsed / maxEvents )+cString[20] );
		try
		{
			Thread.sleep(30000);
		}
		catch(InterruptedException e) {
			System.err.println(e);
		}
	}
  
public static void main( String[] args ) {
	// Class initialization has already reset log to false, so this assignment holds when qa()
	// constructs the scheduler and opens the log.
	NewEventScheduler.log = true;
	NewEventScheduler.qa();
}
} // NewEventScheduler
