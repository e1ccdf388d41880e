package com.softsynth.jmsl.jsyn;

/**
 * Frame positions used for Sample looping.  Model immutable.
 *
 */
public class SampleRegion
{

	int numFrames;
	int sustainStart;
	int sustainLength;
	int releaseStart;
	int releaseLength;

	/**
	 * Numbers are in FRAMEs
	 */
	public SampleRegion( int sustainStart, int releaseStart, int numFrames )
	{
		this.sustainStart = sustainStart;
		this.releaseStart = releaseStart;
		this.sustainLength = releaseStart - sustainStart + 1;
		this.releaseLength = numFrames - releaseStart;
		this.numFrames = numFrames;
	}

	public int getNumFrames()
	{
		return numFrames;
	}

	/**
	* returns the start of the sustainLoop in FRAMES
	*/
	public int getSustainStart()
	{
		return sustainStart;
	}

	/**
	* returns the length  of the sustainLoop in FRAMES
	*/
	public int getSustainLength()
	{
		return sustainLength;
	}

	/**
	* returns the start of the releaseLoop in FRAMES
	*/
	public int getReleaseStart()
	{
		return releaseStart;
	}

	/**
	* returns the length of the releaseLoop in FRAMES
	*/
	public int getReleaseLength()
	{
		return releaseLength;
	}

	/**
	* Return duration in seconds.
	*/
	public double getDuration( double sampleRate)
	{
		return numFrames / sampleRate;
	}

	/**
	* returns the start of the sustainLoop in SECONDS
	*/
	public double getSustainStartSec( double sampleRate )
	{
		return sustainStart / sampleRate;
	}

	/**
	* returns the length of the sustainLoop in SECONDS
	*/
	public double getSustainLengthSec( double sampleRate )
	{
		return sustainLength / sampleRate;
	}

	/**
	* returns the start of the releaseLoop in SECONDS
	*/
	public double getReleaseStartSec( double sampleRate )
	{
		return releaseStart / sampleRate;
	}

	/**
	* returns the length of the releaseLoop in SECONDS
	*/
	public double getReleaseLengthSec( double sampleRate )
	{
		return releaseLength / sampleRate;
	}

	/**
	 * Returns a description of the frame positions.
	*/
	public String toString() {
        	String info = messages[1] + Integer.toString(numFrames);
        	info += messages[3] + Integer.toString(getSustainStart());
        	info += messages[0] + Integer.toString(getSustainLength());
        	info += messages[2] + Integer.toString(getReleaseStart());
        	info += messages[4] + Integer.toString(getReleaseLength());
        	return(info);
     }

/**
 * Decoded message strings
 */
static private final String[] messages;
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000f';
		int key = 40;
		int pos = -1;
		boolean secondPacked = false;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch(i % 7) {
				case 0:
					chars[i] = (char)(chars[i] ^ key ^ 0x70);
					break;
				case 1:
					chars[i] = (char)(chars[i] ^ key ^ 0x63);
					break;
				case 2:
					chars[i] = (char)(chars[i] ^ key ^ 0x64);
					break;
				case 3:
					chars[i] = (char)(chars[i] ^ key ^ 0x1);
					break;
				case 4:
					chars[i] = (char)(chars[i] ^ key ^ 0x3a);
					break;
				case 5:
					chars[i] = (char)(chars[i] ^ key ^ 0x29);
					break;
				default:
					chars[i] = (char)(chars[i] ^ key ^ 0x32);
					break;
				}
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPacked) break;
			// continue with the second packed string
			secondPacked = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0012';
			key = 109;
			pos = -1;
		}
		messages = decoded;
	}
}
