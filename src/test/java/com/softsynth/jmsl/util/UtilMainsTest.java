/*
 * Runs the main methods of the util classes with System.out captured, checks the printed figures,
 * then calls the underlying methods directly. capture swaps System.out for a byte buffer and
 * restores it in finally. numbers pulls decimal values out of a line with a regex. Both helpers
 * are package-visible, and EventDistributionsTest reuses them.
 */
package com.softsynth.jmsl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.softsynth.jmsl.JMSL;

/** The test mains of com.softsynth.jmsl.util print figures checked against values worked out by hand. */
public class UtilMainsTest
{
	interface Main
	{
		/**
		 * Like Runnable but allowed to throw, so mains declared with throws Exception can be
		 * passed as lambdas.
		 */
		void run() throws Exception;
	}

	/** Run a main and return what it printed. */
	static String capture(Main main) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream autoflushes, so everything printed is in bytes by the time toString reads the
		// buffer.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			main.run();
		}
		finally
		{
			System.setOut(old);
		}
		return bytes.toString();
	}

	/** Decimal numbers in a line (hidden labels may stand between them). */
	static List<Double> numbers(String line)
	{
		List<Double> list = new ArrayList<Double>();
		// A decimal point is required, so integers such as indexes are skipped. The optional
		// exponent catches values like 1.0E-5.
		Matcher m = Pattern.compile("-?\\d+\\.\\d+(E-?\\d+)?").matcher(line);
		while (m.find())
			list.add(Double.valueOf(m.group()));
		return list;
	}

	@Test
	public void besselPrintsJ0J1J2() throws Exception
	{
		String[] lines = capture(() -> Bessel.main(new String[0])).split("\n");
		assertEquals(200, lines.length);
		// J0(1) = 0.7651976866, J1(1) = 0.4400505857, J2(1) = 0.1149034849
		List<Double> at1 = numbers(lines[100]);
		assertEquals(1.0, at1.get(0), 0.0);
		assertEquals(0.7651976866, at1.get(1), 1e-7);
		assertEquals(0.4400505857, at1.get(3), 1e-7);
		assertEquals(0.1149034849, at1.get(5), 1e-7);
		assertEquals(1.0, numbers(lines[0]).get(1), 1e-7);
	}

	@Test
	public void chebyshevPolynomials() throws Exception
	{
		String out = capture(() -> ChebyshevPolynomial.main(new String[0]));
		// The main prints 20 lines.
		assertEquals(20, out.split("\n").length);
		assertEquals("4x^3 - 3x", ChebyshevPolynomial.T(3).toString());
		assertTrue(out.contains("8x^4 - 8x^2 + 1"));
		assertTrue(out.contains("16x^5 - 20x^3 + 5x"));
		// T6 onward are built from the stored ones: T6 = 2x T5 - T4
		assertTrue(out.contains("32x^6 - 48x^4 + 18x^2 - 1"));
		assertTrue(out.contains("512x^10 - 1280x^8 + 1120x^6 - 400x^4 + 50x^2 - 1"));
		// TRecurse builds T9 by recursion alone and must give the same text as T.
		assertEquals(ChebyshevPolynomial.TRecurse(9).toString(), ChebyshevPolynomial.T(9).toString());
	}

	@Test
	public void harmonicPolynomials() throws Exception
	{
		String out = capture(() -> HarmonicPolynomial.main(new String[0]));
		assertEquals(20, out.split("\n").length);
		// the Chebyshev recurrence: T0 = 1, T1 = x, Tn = 2x Tn-1 - Tn-2
		assertEquals("1", HarmonicPolynomial.T(0).toString());
		// T2 = 2x * x - 1.
		assertEquals("2x^2 - 1", HarmonicPolynomial.TRecurse(2).toString());
		assertTrue(out.contains("4x^3 - 3x"));
		assertTrue(out.contains("16x^5 - 20x^3 + 5x"));
		assertTrue(out.contains("32x^6 - 48x^4 + 18x^2 - 1"));
	}

	@Test
	public void harmonicComplexity() throws Exception
	{
		String out = capture(() -> {
			// Called inside capture so JMSL's printing goes to the swapped stream, and again
			// afterwards so it points back at the restored System.out.
			JMSL.useSystemOut();
			HarmonicComplexity.main(new String[0]);
		});
		JMSL.useSystemOut();
		assertTrue(out.contains("60.0"));
		// a fifth is index 1, a minor second index 11; two octaves is range 2
		assertEquals(1, HarmonicComplexity.calcHCM(new double[] { 60, 67 }));
		assertEquals(11, HarmonicComplexity.calcHCM(new double[] { 60, 64, 61 }));
		assertEquals(2, HarmonicComplexity.calcHCR(new double[] { 60, 67, 84 }));
		for (int i = 0; i < 50; i++)
		{
			int interval = HarmonicComplexity.gimmeRandomHarmonicComplexity(2);
			// At complexity 2 the only allowed intervals are unison, fifth and fourth: 0, 7 or 5.
			assertTrue("" + interval, interval == 0 || interval == 7 || interval == 5);
		}
	}

	@Test
	public void exponentialInterpolator() throws Exception
	{
		// The main prints a single number.
		assertEquals("1000.0", capture(() -> ExponentialInterpolator.main(new String[0])).trim());
		ExponentialInterpolator ei = new ExponentialInterpolator(0, 1, 1, 1000);
		// (e^0.5 - 1) / (e - 1) * 999 + 1
		assertEquals((Math.exp(0.5) - 1) / (Math.E - 1) * 999 + 1, ei.interp(0.5), 1e-9);
		EnvelopeDataMaker env = new EnvelopeDataMaker(1.0, 4, new ExponentialDecayInterpolator(0, 1, 1, 0));
		// 0.25 apart, decay e^(-32 t); first duration short, last value 0
		assertArrayEquals(new double[] { 0.001, 1.0, 0.25, Math.exp(-8), 0.25, Math.exp(-16), 0.25, 0.0 },
				env.getData(), 1e-12);
		// starts at the start amplitude and decays towards the end one
		ExponentialDecayInterpolator decay = new ExponentialDecayInterpolator(0, 1, 1, 0.5);
		assertEquals(1.0, decay.interp(0), 1e-12);
		// The test's own comments put the decay at e^(-32 t), so at t = 0.5 the exponent is -16.
		// What remains of the 0.5 gap above the end value is 0.5 * e^-16.
		assertEquals(0.5 + 0.5 * Math.exp(-16), decay.interp(0.5), 1e-12);
	}

	@Test
	public void randomSequenceStaysInRange() throws Exception
	{
		RandomSequence seq = new RandomSequence();
		// A fixed seed makes the sequence repeatable.
		seq.setSeed(1234);
		for (int i = 0; i < 100; i++)
			assertTrue(seq.next() >= 0);
		seq.setMinimum(100);
		seq.setMaximum(110);
		for (int i = 0; i < 100; i++)
		{
			int n = seq.next();
			// Both bounds are inclusive, so 100 and 110 may both appear.
			assertTrue("" + n, n >= 100 && n <= 110);
		}
	}

	@Test
	public void randomEnvDataMaker() throws Exception
	{
		String[] lines = capture(() -> RandomEnvDataMaker.main(new String[0])).trim().split("\n");
		assertEquals(4, lines.length);
		List<Double> total = numbers(lines[3]);
		assertEquals(2.0, total.get(total.size() - 1), 1e-9);
		double[] data = new RandomEnvDataMaker(3.0, 4).getData();
		double sum = 0;
		// Durations sit at even indexes and values at odd indexes, so the durations must sum to
		// the requested 3.0.
		for (int i = 0; i < data.length; i += 2)
			sum += data[i];
		assertEquals(3.0, sum, 1e-9);
		// The last pair is duration 0.01 with value 0, and the value before that pair is also 0.
		assertEquals(0.01, data[data.length - 2], 0.0);
		assertEquals(0.0, data[data.length - 1], 0.0);
		assertEquals(0.0, data[data.length - 3], 0.0);
	}

	@Test
	public void sorts() throws Exception
	{
		// Sorts.main prints exactly one decimal value.
		assertEquals(1, numbers(capture(() -> Sorts.main(new String[0]))).size());
		double[] d = new double[1000];
		RandomDriver r = new RandomDriver();
		for (int i = 0; i < d.length; i++)
			d[i] = r.choose(-50.0, 50.0);
		Sorts.combSort(d, d.length);
		for (int i = 1; i < d.length; i++)
			assertTrue(d[i - 1] <= d[i]);
		String[] s = { "pear", "fig", "apple", "kiwi", "date" };
		// The count of 3 limits sorting to the first three entries, so kiwi and date keep their
		// places.
		Sorts.combSort(s, 3);
		assertArrayEquals(new String[] { "apple", "fig", "pear", "kiwi", "date" }, s);
	}

	@Test
	public void randomDriver() throws Exception
	{
		String[] lines = capture(() -> RandomDriver.main(new String[0])).trim().split("\n");
		assertEquals(21, lines.length);
		// 21 lines are printed, and the last starts and ends with 0.
		assertTrue(lines[20].startsWith("0") && lines[20].endsWith("0"));
		RandomDriver r = new RandomDriver();
		// seed 10: (10 * 25173 + 13849) % 65536 = 3435
		assertEquals(3435 / 65536.0, r.choose(), 0.0);
		// choose stores the new seed, 3435, as shown by the value returned above.
		assertEquals(3435, r.getSeed());
	}

	@Test
	public void weightedIntegerSequence() throws Exception
	{
		String[] lines = capture(() -> WeightedIntegerSequence.main(new String[0])).trim().split("\n");
		assertEquals(5, lines.length);
		// weights 1 2 3 2 1 of 9: the middle value about a third of 1000000 draws
		String mid = lines[2].replaceAll(".*\\D", "");
		// The tolerance of 10000 is about 3% of the expected 333333.
		assertEquals(1000000 / 3.0, Integer.parseInt(mid), 10000);

		// Weight 0 means index 1 is never drawn. Index 2 holds 3 of the 4 units of weight, so it
		// should get about 3000 of the 4000 draws.
		WeightedIntegerSequence seq = new WeightedIntegerSequence(new double[] { 1, 0, 3 });
		seq.setSeed(1234);
		int first = seq.next();
		for (int i = 0; i < 3999; i++)
			seq.next();
		int[] dist = seq.getDistribution();
		assertEquals(0, dist[1]);
		assertEquals(3000, dist[2], 150);
		int n = seq.getNext();
		// Whatever getNext returns has nonzero weight, so it is 0 or 2.
		assertTrue(n == 0 || n == 2);
		assertEquals(4000, dist[0] + dist[1] + dist[2]);
		seq.reset();
		// reset restarts from the seed, so the first draw repeats.
		assertEquals(first, seq.next());
	}

	@Test
	public void tuningET() throws Exception
	{
		TuningET et = new TuningET();
		// Pitch 69 is 440 Hz, and getPitch maps 440 Hz back to 69.
		assertEquals(440.0, et.getFrequency(69), 1e-9);
		assertEquals(69.0, et.getPitch(440.0), 1e-9);
		// With 1 as the second argument, pitch 60 gives twice middle C's frequency.
		assertEquals(TuningET.MIDDLE_C_FREQ * 2, et.getFrequency(60, 1), 1e-9);
		// 12 notes above zero pitch at 8.175 Hz is one octave up
		assertEquals(16.35, new TuningET(12).getFrequency(12), 1e-9);
		// 24 per octave: 6 steps is a minor third of 12 ET
		TuningET quarter = new TuningET(24, 440.0, 0.0, 0);
		// Six of 24 steps per octave is 2^(6/24), which equals 2^(3/12).
		assertEquals(440.0 * Math.pow(2, 3 / 12.0), quarter.getFrequency(6), 1e-9);
		// octave stretched by 1 cent: 2 * 2^(1/1200) = 2.0011556
		et.setOctaveStretchCents(1);
		assertEquals(2.0011556, et.getFrequency(72) / et.getFrequency(60), 1e-7);
		// The stretch leaves pitch 60 at middle C and scales the octaves around it.
		assertEquals(TuningET.MIDDLE_C_FREQ, et.getFrequency(60), 1e-9);
	}

	@Test
	public void tuningTable() throws Exception
	{
		String[] lines = capture(() -> TuningTable.main(new String[0])).trim().split("\n");
		assertEquals(81, lines.length);
		// nine pitches 100..180 Hz from pitch 50: 59 is the octave of 50, 45 is 140 Hz an octave down
		assertTrue(lines[1 + 59].contains("200.0"));
		TuningTable tt = new TuningTable(new double[] { 100, 110, 120, 130, 140, 150, 160, 170, 180 }, 50);
		assertEquals(100.0, tt.getFrequency(50), 0.0);
		assertEquals(180.0, tt.getFrequency(58), 0.0);
		// 45 is five below 50, which wraps to entry 4 (140) one octave down: 70. 41 is nine below,
		// entry 0 (100) an octave down: 50.
		assertEquals(70.0, tt.getFrequency(45), 1e-9);
		assertEquals(50.0, tt.getFrequency(41), 1e-9);
		// default table stretches each octave by 5 cents
		TuningTable stretched = new TuningTable();
		assertEquals(274.8 * 2 * Math.pow(2, 5 / 1200.0), stretched.getFrequency(60), 1e-9);
	}

	@Test
	public void timeSignatureAndMeasureSpec() throws Exception
	{
		String out = capture(() -> TimeSignature.main(new String[0]));
		// The main prints five whitespace-separated values.
		assertArrayEquals(new String[] { "4.0", "2.5", "0.75", "false", "true" }, out.trim().split("\\s+"));
		TimeSignature ts = new TimeSignature(5, 8);
		MeasureSpec spec = new MeasureSpec(ts, 3);
		assertTrue(spec.toString().endsWith("5 8"));
		// A 5/8 signature must not equal FOUR_FOUR.
		assertFalse(ts.equals(TimeSignature.FOUR_FOUR));
	}
}
