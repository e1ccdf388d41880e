/*
 * Evaluates Bessel functions of the first kind for real arguments. bessj0 and bessj1 each use a
 * ratio of polynomials in x squared for |x| below 8, and an amplitude-and-phase form in z = 8/|x|
 * at or above 8. bessj(n, x) builds Jn either by upward recurrence seeded from bessj0 and bessj1
 * or by normalized downward recurrence. BIGNO, BIGNI and ACC control the rescaling and starting
 * order of the downward case.
 */
package com.softsynth.jmsl.util;

public class Bessel {
	public static double bessj0(double x) {
		double ax, z, xx, y, ans, ans1, ans2;

		// Both polynomials use only even powers of x, so the small-argument result is even in x,
		// as J0 must be.
		if ((ax = Math.abs(x)) < 8.0) {
			y = x * x;
			ans1 = 57568490574.0 + y * (-13362590354.0
			+ y * (651619640.7 + y * (-11214424.18 + y * (77392.33017
					+ y * (-184.9052456)))));
			ans2 = 57568490411.0 + y * (1029532985.0 + y * (9494680.718
						+ y * (59272.64853 + y * (267.8532712 + y * 1.0))));
			ans = ans1 / ans2;
		}
		else {
			// At or above 8 the result is sqrt(0.636619772/ax) times a cosine and sine mix at a
			// shifted phase, and it depends only on ax.
			z = 8.0 / ax;
			y = z * z;
			xx = ax - 0.785398164;
			ans1 = 1.0 + y * (-0.1098628627e-2 + y * (0.2734510407e-4
							+ y * (-0.2073370639e-5 + y * 0.2093887211e-6)));
			ans2 = -0.1562499995e-1 + y * (0.1430488765e-3
							+ y * (-0.6911147651e-5 + y * (0.7621095161e-6
										- y * 0.934935152e-7)));
			ans = Math.sqrt(0.636619772 / ax) * (Math.cos(xx) * ans1
												- z * Math.sin(xx) * ans2);
		}
		return ans;
	}


	public static double bessj1(double x) {
		double ax, z, xx, y, ans, ans1, ans2;

		if ((ax = Math.abs(x)) < 8.0) {
			y = x * x;
			// The leading factor x makes this branch odd in x with no sign fix; the large-argument
			// branch below works from ax and so negates for negative x.
			ans1 = x * (72362614232.0 + y * (-7895059235.0
				+ y * (242396853.1 + y * (-2972611.439
						+ y * (15704.48260 + y * (-30.16036606))))));
			ans2 = 144725228442.0 + y * (2300535178.0
				+ y * (18583304.74 + y * (99447.43394
						+ y * (376.9991397 + y * 1.0))));
			ans = ans1 / ans2;
		}
		else {
			z = 8.0 / ax;
			y = z * z;
			xx = ax - 2.356194491;
			ans1 = 1.0 + y * (0.183105e-2 + y * (-0.3516396496e-4 + y * (0.2457520174e-5 + y * (-0.240337019e-6))));
			ans2 = 0.04687499995 + y * (-0.2002690873e-3 + y * (0.8449199096e-5 + y * (-0.88228987e-6 + y * 0.105787412e-6)));
			ans = Math.sqrt(0.636619772 / ax) * (Math.cos(xx) * ans1 - z * Math.sin(xx) * ans2);
			if (x < 0.0)
				ans = -ans;
		}
		return ans;
	}


	/* Returns the Bessel function Jn(x) for real x; n is expected to be at least 2. */
	public static double bessj(int n, double x)
	{
		int j, jsum, m;
		double ax, bj, bjm, bjp, sum, tox, ans;
		if (n < 2)
			System.out.println(labels[3]);
		ax = Math.abs(x);
		// Jn(0) is 0 for every n of 1 or more, and returning early avoids dividing by zero in tox.
		if (ax == 0.0)
			return 0.0;
		else if (ax > n)
		{
			// When ax exceeds n, upward recurrence J(j+1) = j*tox*J(j) - J(j-1) is applied n-1
			// times; for n=2, x=3 one step gives (2/3)*J1(3) - J0(3).
			tox = 2.0 / ax;
			bjm = bessj0(ax);
			bj = bessj1(ax);
			for (j = 1; j < n; j++)
			{
				bjp = j*tox*bj - bjm;
				bjm = bj;
				bj = bjp;
			}
			ans = bj;
		}
		else
		{
			tox = 2.0 / ax;
			// Downward recurrence starts from an even order above n; for n=2, sqrt(40*2) truncates
			// to 8, so m = 2*((2+8)/2) = 10.
			m = 2 * ((n + (int) Math.sqrt((double) ACC * n)) / 2);
			jsum = 0;
			bjp = ans = sum = 0.0;
			bj = 1.0;
			for (j = m; j > 0; j--)
			{
				bjm = j * tox * bj - bjp;
				bjp = bj;
				bj = bjm;
				// Values grow quickly going downward, so all running quantities are scaled
				// together; since only their ratio is used, the result is unchanged.
				if (Math.abs(bj) > BIGNO)
				{
					bj *= BIGNI;
					bjp *= BIGNI;
					ans *= BIGNI;
					sum *= BIGNI;
				}
				// jsum alternates so that only every other order, the even ones, is added to sum.
				if (jsum == 1)
					sum += bj;
				jsum = ((jsum == 1) ? 0 : 1);
				if (j == n)
					ans = bjp;
			}
			// The sum of J0 plus twice the even-order terms is 1, so dividing by 2*sum - J0
			// removes the unknown scale.
			sum = 2.0 * sum - bj;
			ans /= sum;
		}
		/* Even or Odd function. */
		return x < 0.0 && (n & 1) == 1 ? -ans : ans;
	}

	private static final String[] labels;
	static
	{
		String[] labels1 = new String[6];
		int i = 0;
		String tempString = "";
		int length = tempString.length();
		int start = -1;
		int end = 4;
		int character = 90;
		boolean secondPart = false;
		while (length > 0)
		{
			start++;
			char[] characters = tempString.substring(start, start + end).toCharArray();
			int next = 0;
			do
			{
				characters[next] = (char) (characters[next] ^ (character ^ (new int[] {'N', '\034', 'o', '6', '\020', '`', 'G'}[next % 7])));
				next++;
			} while (next < characters.length);
			labels1[i++] = new String(characters).intern();
			start += end;
			if (start < length)
			{
				end = tempString.charAt(start);
				continue;
			}
			if (secondPart)
				break;
			// The remaining labels come from a second string decoded with another key.
			secondPart = true;
			tempString = "";
			length = tempString.length();
			end = 4;
			start = -1;
			character = 2;
		}
		labels = labels1;
	}


	/**
	 * BIGNO is the rescaling threshold and BIGNI its reciprocal; a larger ACC starts the downward
	 * recurrence at a higher order.
	 */
	private final static double BIGNO = 1.0e10, BIGNI = 1.0e-10;
	private final static int ACC = 40;

	/**
	 * For testing.
	 * @param args Command line arguments.
	 */

	public static void main(String[] args) {
		int i;
		double x;

		// Tabulates the three functions for x from 0.00 to 1.99 in steps of 0.01.
		for (i = 0; i < 200; i++) {
			x = i/100.0;
			System.out.println(labels[1] + x + labels[0] + bessj0(x)
						+ labels[2] + x + labels[4] + bessj1(x)
						+ labels[5] + x + labels[4] + bessj(2,x));
		}
	}
}
