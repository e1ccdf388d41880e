/*
 * Stand-in for the Max host's part of the Max bridge (Max itself cannot be had here).
 * It does what Max does and no more: it hands MaxInstrument a JMSLInstrumentToMax,
 * here one that prints what it receives, and plays a few events through the instrument
 * by calling its on/play/update/off as the host would (no MusicJob is launched).
 */
package com.cycling74.max;

import com.softsynth.jmsl.max.JMSLInstrumentToMax;
import com.softsynth.jmsl.max.MaxInstrument;

public class MaxHostExample
{
	/** Prints each event MaxInstrument sends to Max. */
	static class PrintingInstrumentToMax implements JMSLInstrumentToMax
	{
		public void sendToMax(double tick, double duration, double[] data, int insIndex)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("to Max: instrument ").append(insIndex);
			sb.append(" tick ").append(tick);
			sb.append(" duration ").append(duration);
			sb.append(" data");
			for (int i = 0; i < data.length; i++)
			{
				sb.append(' ').append(data[i]);
			}
			System.out.println(sb);
		}
	}

	public static void main(String[] args)
	{
		MaxInstrument.setJmslInstrumentToMax(new PrintingInstrumentToMax());
		MaxInstrument ins = new MaxInstrument();
		int dims = ins.getDimensionNameSpace().dimension();
		double tick = 0.0;
		double[] pitches = { 60, 64, 67 };
		for (int i = 0; i < pitches.length; i++)
		{
			// duration, pitch, amplitude, hold, message type (set by the instrument)
			double[] data = new double[dims];
			data[0] = 0.5;
			data[1] = pitches[i];
			data[2] = 0.6;
			data[3] = 0.4;
			tick = ins.play(tick, 1.0, data);
		}
		double[] held = new double[dims];
		held[0] = 1.0;
		held[1] = 72;
		held[2] = 0.5;
		held[3] = 1.0;
		ins.on(tick, 1.0, held);
		held[2] = 0.8;
		ins.update(tick + 0.5, 1.0, held);
		ins.off(tick + 1.0, 1.0, held);
		System.exit(0); // the library's clock threads would keep running
	}
}
