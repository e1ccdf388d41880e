package com.softsynth.jmsl.util;

import com.softsynth.jmsl.JMSLRandom;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;

public class EventDistributions
{
	private static final String[] strings;

	public static double genEntryDelayLog(double averageDelay)
	{
		return logDelay(averageDelay,JMSLRandom.choose());
	}

	// return inter event delay by making a monotonic transform of a random
	// number drawn from a uniform distribution.
	private static double logDelay(double averageDelay, double x)
	{
		return(-Math.log(1.0-x)/averageDelay);
	}

	public static double genEntryDelayMyhill(double averageDelay, double power)
	{
		return myhillDelay(averageDelay,power,JMSLRandom.choose());
	}

	// return inter event delay by making a monotonic transform of a random
	// number drawn from a uniform distribution. This is Myhill's weird monotonic
	// transform.
	private static double myhillDelay(double averageDelay, double power, double x)
	{
		double base = Math.pow(power,1.0/(1.0-power));
		return (-Math.log(base+x*(Math.pow(base,power)-base))/averageDelay);
	}

	public static void main(String[] args)
	{
		JMSLRandom.randomize();
		double averageDelay = 1.0;
		double power = 1.000001;
		System.out.println(EventDistributions.strings[0]+averageDelay+EventDistributions.strings[1]+power+"");

		for (int i = 0; i < 10; i++)
		{
			System.out.println(genEntryDelayMyhill(averageDelay,power));
		}
		Frame f= new Frame();
		Canvas c = new Canvas();
		c.setSize(400,400);
		f.add(c);
		f.pack();
		f.setVisible(true);
		f.addWindowListener(new WindowCloser2());
		Graphics g = c.getGraphics();
		g.setColor(Color.blue);

		for (int j = 0; j < 100; j++)
		{
			power= 1.000001+0.1*j;
			int oldX=0;
			int oldY=0;
			for (int k = 0; k < 200; k++)
			{
				double result=myhillDelay(1.0,power,k/200.0);
				int x=k;
				int y=400-(int) (result*200.0);
				g.drawLine(oldX,oldY,x,y);
				oldX=x;
				oldY=y;
			}
		}
	}

	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '"';
		int pos = -1;
		while (packedLength > 0)
		{
			pos++;
			char[] c = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			// each chunk is XOR-decoded with a mask cycling through seven values
			do
			{
				int mask;
				switch (k % 7)
				{
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 30;
						break;
					case 3:
						mask = 4;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 9;
						break;
					default:
						mask = 52;
						break;
				}
				c[k] = (char) (c[k] ^ (118 ^ mask));
				k++;
			}
			while (k < c.length);
			decoded[count++] = new String(c).intern();
			pos += chunkLength;
			if (pos >= packedLength)
			{
				break;
			}
			// the length of the next chunk is stored in the char before it
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}
}
