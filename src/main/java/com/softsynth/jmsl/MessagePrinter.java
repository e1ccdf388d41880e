package com.softsynth.jmsl;

import java.io.Serializable;

/**
 * Prints a message when it is played.
 *
 */
public class MessagePrinter implements Playable,Serializable
{
    private String message;
	private static final String[] labels;
	static
	{
		final String [] strings = new String[2];
		int index=0;
		String s = "";
		int len = s.length();
		char count = '\u0003';
		int i = -1;
		for(; len > 0;)
		{
			i++;
			char[] ch = s.substring(i,i+count).toCharArray();
			int chlen=ch.length;
			int j=0;
			do
			{
				ch[j] ^= (char) (88 ^ (j%7 == 0 ? 3 : j%7 == 1 ? 39 : j%7 == 2 ? 110 : j%7 == 3 ? 80 : j%7 == 4 ? 88 : j%7 == 5 ? 106 : 30));
				j++;
			} while(j < chlen);
			strings[index++]= new String(ch,0,chlen).intern();
			if((i += count) >= len)
				break;
			count = s.charAt(i);
		}
		labels = strings;
	}
    /**
     * Construct a MessagePrinter with a message to be printed.
     */
    public MessagePrinter(String message)
    {
        this.message = message;
    }

    /** Prints the message when it is being played. */
    @Override
    public double play(double time, Composable parent)
    {
        JMSL.out.println(parent.getName() + labels[1] + JMSL.doubleToString(time,3) + labels[0] + this.message);
        return time;
    }

}
