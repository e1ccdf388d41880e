package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.util.Sorts;
import com.softsynth.jmsl.jsyn.circuits.EngineShutdownAdapter;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthSample;

import java.awt.Frame;
import java.io.IOException;

/**
 * Use to determine regions in Samples.  
 * Uses the SynthSample's cue points to get loop info.
 *
 */
public class SampleLoopRegioner
{
	SynthSample sample;
	SampleRegion region = null;

	public SampleLoopRegioner()
	{
		 this.sample = null;
	}

	public SampleLoopRegioner(SynthSample aSample)
	{
		 sample = aSample;
		// Compute the region from the sample's cue points.
		updateRegion();
	}

	/**
	* Resets the internal SynthSample and recalcs the SampleRegion from its cue points
	* returns the number of cue points in case you are interested in this number
	*/
	public int setSample(SynthSample aSample)
	{
		 sample = aSample;
		 return(updateRegion());
	}

	/**
	* returns the number of cue points in case you are interested in this number
	*/
	int updateRegion()
	{
		int low = -1;
		int high = -1;
		int numFrames = sample.getNumFrames();

		// Sometimes there are no cue points, so we cannot compute regions.
		int cuePointSize = 0;
		if (sample.cuePoints != null) cuePointSize = sample.cuePoints.size();
		if (cuePointSize >= 2) {
			double[] cuePosition = new double[cuePointSize];
			for (int i = 0; i < cuePointSize;i++) {						
				cuePosition[i] = sample.findCuePosition(i+1);
			}

			//use comb sort
			Sorts.combSort(cuePosition, cuePosition.length); 
			low = (int) cuePosition[0];
			high = (int) cuePosition[1];
		}

		region = new SampleRegion(low,high,numFrames);
		return(cuePointSize);
	}

	public SampleRegion getSampleRegion() {
		return(region);
	}

/** 
* Test harness
*/
public static void main( String[] args )
{
	SynthSample sample;
	SampleLoopRegioner regioner;

	try
	{
					Synth.startEngine( 0 );
					sample = SampleLoader.load( messages[1] );
					regioner = new SampleLoopRegioner(sample);

		System.out.println(regioner.getSampleRegion());

		Frame frame = new Frame(messages[0]);
		frame.addWindowListener( new EngineShutdownAdapter() );
		frame.setSize( 500, 300 );
		frame.setVisible( true );
	}
	catch( IOException e )
	{
		System.out.println(""+e);
	}
}

static private final String[] messages;
	// Decode the packed message strings.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0014';
		int key = 45;
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch(i % 7) {
				case 0:
					chars[i] = (char)(chars[i] ^ key ^ 0xf);
					break;
				case 1:
					chars[i] = (char)(chars[i] ^ key ^ 0x46);
					break;
				case 2:
					chars[i] = (char)(chars[i] ^ key ^ 0x42);
					break;
				case 3:
					chars[i] = (char)(chars[i] ^ key ^ 0x4b);
					break;
				case 4:
					chars[i] = (char)(chars[i] ^ key ^ 0x73);
					break;
				case 5:
					chars[i] = (char)(chars[i] ^ key ^ 0x44);
					break;
				default:
					chars[i] = (char)(chars[i] ^ key ^ 0x9);
					break;
				}
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
