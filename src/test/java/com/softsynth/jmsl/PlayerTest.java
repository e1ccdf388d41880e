/*
 * Plays two shapes through a Player whose InstrumentAdapter uses a RecordingInterpreter. That
 * interpreter logs each element and its start time, then leaves the timing to
 * Interpreter.interpret. The test checks that elements go out in shape order, that a shape's play
 * lurker hears only that shape's indexes, and that the time stretch scales durations.
 */
package com.softsynth.jmsl;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A Player plays each element of its shapes through its Instrument's Interpreter. */
public class PlayerTest
{
	@Before
	public void openGate() throws Exception
	{
		LicenseGate.open();
	}

	@After
	public void closeGate() throws Exception
	{
		LicenseGate.close();
	}

	/** Records what it is asked to interpret, then lets the default Interpreter time it. */
	static class RecordingInterpreter extends Interpreter
	{
		final List<double[]> events = new ArrayList<double[]>();
		final List<Double> times = new ArrayList<Double>();

		@Override
		public double interpret(double time, double timeStretch, double[] playEvent, Instrument instrument)
		{
			events.add(playEvent);
			times.add(time);
			return super.interpret(time, timeStretch, playEvent, instrument);
		}
	}

	@Test
	public void playsEveryElementOfEachShapeInOrder() throws Exception
	{
		InstrumentAdapter ins = new InstrumentAdapter();
		RecordingInterpreter interp = new RecordingInterpreter();
		ins.setInterpreter(interp);
		Player p = new Player(ins);
		MusicShape a = new MusicShape(4);
		a.add(0.02, 60, 100, 0.01);
		a.add(0.01, 62, 100, 0.01);
		final List<Integer> heard = new ArrayList<Integer>();
		a.addPlayLurker(new PlayLurker()
		{
			public void notifyPlayLurker(double time, MusicJob job, int index)
			{
				heard.add(index);
			}
		});
		MusicShape b = new MusicShape(4);
		b.add(0.03, 64, 100, 0.01);
		p.add(a);
		p.add(b);
		// With stretch 2, the durations 0.02, 0.01 and 0.03 become 0.04, 0.02 and 0.06. Elements
		// therefore start at t0, t0+0.04 and t0+0.06, and the play ends at t0+0.12.
		p.setTimeStretch(2.0);

		double t0 = JMSL.now();
		double end = p.play(t0, null);

		assertEquals(3, interp.events.size());
		// The lurker is on shape a only, so it hears indexes 0 and 1 and not b's element.
		assertEquals("[0, 1]", heard.toString());
		assertEquals(62.0, interp.events.get(1)[1], 0);
		assertEquals(64.0, interp.events.get(2)[1], 0);
		assertEquals(t0 + 0.04, interp.times.get(1), 1e-9);
		assertEquals(t0 + 0.06, interp.times.get(2), 1e-9);
		assertEquals(t0 + 0.12, end, 1e-9);
	}

	@Test
	public void instrumentAdapterPlayReturnsTheNextTime()
	{
		InstrumentAdapter ins = new InstrumentAdapter();
		// 10.0 plus duration 1.0 times stretch 1.5 gives 11.5.
		assertEquals(11.5, ins.play(10.0, 1.5, new double[] { 1.0, 65.0, 120.0, 2.0 }), 1e-9);
	}
}
