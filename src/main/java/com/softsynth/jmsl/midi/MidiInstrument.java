package com.softsynth.jmsl.midi;

import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.MusicDevice;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.NoteInterpreter;
import com.softsynth.jmsl.NoteOnOff;
import com.softsynth.jmsl.ParallelCollection;
import com.softsynth.jmsl.view.PVFrameAdapter;

import java.awt.Frame;
import java.io.IOException;

public class MidiInstrument extends InstrumentAdapter implements NoteOnOff
{
	static int instanceCount = 0;
	int channel = 1;

	private static final String[] labels;
	static
	{
		String[] decoded = new String[10];
		int count = decodeLabels( "", '\t', 121, decoded, 0 );
		decodeLabels( "", '\r', 7, decoded, count );
		labels = decoded;
	}

	/**
	 * Decodes each length-prefixed chunk of the packed text into the table,
	 * starting at slot count, and returns the next free slot.
	 */
	private static int decodeLabels( String packed, int firstLength, int key, String[] decoded, int count )
	{
		int length = firstLength;
		int position = 0;
		if( packed.length() == 0 ) return count;
		while( true )
		{
			char[] chars = packed.substring( position, position + length ).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (key ^ labelMask( index )));
				index++;
			} while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			position += length;
			if( position >= packed.length() )
				return count;
			length = packed.charAt( position );
			position++;
		}
	}

	private static int labelMask( int index )
	{
		switch( index % 7 )
		{
			case 0: return 66;
			case 1: return 113;
			case 2: return 17;
			case 3: return 120;
			case 4: return 68;
			case 5: return 48;
			default: return 73;
		}
	}
	
	public MidiInstrument()
	{
		name = labels[3] + (instanceCount++);
		setInterpreter(new NoteInterpreter());
		setMixerClassName(labels[4]);
		setDimensionNameSpace(MidiDimensionNameSpace.instance());
	}
	
	public MidiInstrument( int channel )
	{
		this();
		this.channel = channel;
	}
	
	public MidiInstrument( int channel , int program )
	{
		this(channel);
		this.program = program;
	}
	
	/**
	 * MIDI program sent when the instrument is opened, or -1 for none.
	 */
	protected int program = -1;
	
	/**
	 * Sends the MIDI program change for this instrument's channel.
	 * With sparse tracking on, the change is only sent on a tracked channel
	 * that does not already use the program.
	 * 
	 *  see: useSparseMIDIProgramChange(boolean b)
	 *  and: clearMIDIProgramChangeTracker
	 */
	@Override
	public double open( double time ) throws InterruptedException
	{
		// Program Change not desired when program is -1.
		if (getProgram() == -1)
			return time;
		
		boolean untracked = false;
		if(isSparseProgramChange())
		{
			if (getChannel() < 0 || getChannel() >= channelPrograms.length)
				untracked = true;
		}
		else
			untracked = true;
		
		// In sparse mode an untracked channel gets no program change at all.
		if (isSparseProgramChange() && (untracked || channelPrograms[getChannel()] == getProgram()))
			return time;
		
		JMSL.midi.programChange(time, getChannel(), getProgram());
		
		if (untracked)
			return time; 
		channelPrograms[getChannel()] = getProgram();
			
		return time;
	}
	
	private static boolean sparseProgramChange = false;
	private static boolean isSparseProgramChange(){ return sparseProgramChange; }
	/**
	 * Turns on / off MIDI Program Change tracking. 
	 * An Instrument defined to have a certain MIDI Program on its assigned 
	 * channel will only send the MIDI Program Change if the channel is not
	 * already using the desired MIDI Program. 
	 */
	public static void useSparseMIDIProgramChange(boolean b){	sparseProgramChange = b; }
	
	private static int[] channelPrograms = null;
	static { channelPrograms = new int[128]; sparseProgramChange = false; clearMIDIProgramChangeTracker(); }
	/**
	 * Clears the tracking of each MIDI channels current MIDI program.
	 * This clears all tracking performed by multiple MidiInstruments.
	 */
	public static void clearMIDIProgramChangeTracker()
	{
		for (int i = 0; i < channelPrograms.length; i++) channelPrograms[i] = -1;
	}

	public void setProgram(int program) { this.program = program; }
	public int getProgram() { return program; }

	public double close( double time ) throws InterruptedException
	{
		return time;
	}
	public Object getOutput() { return this; }
	public Object getOutput(int i) { return getOutput(); }
	public int getNumOutputs() { return 1; }
	public MusicDevice getMusicDevice() { return JMSL.midi;	}

	public int getChannel()
	{
		return channel;
	}

	public void setChannel( int channel ) { this.channel = channel; }
		
	public Object on( double time , double duration , double vec[] )
	{
		noteOn( time , vec[1] , vec[2] );
		return(null);
	}

	public Object off( double time , double duration , double vec[] )
	{
		noteOff( time , vec[1] , vec[2] );
		return(null);
	}
	
	public double noteOn( double time , double pitch , double velocity )
	{
		JMSL.midi.noteOn( time, channel, (int) (pitch + getTransposition()) , (int) velocity );
		return(time);
	}

	public double noteOff( double time, double pitch, double velocity)
	{
		JMSL.midi.noteOff( time, channel, (int) (pitch + getTransposition()) , (int) velocity );
		return(time);
	}
	
	public void print()
	{
		JMSL.out.println(labels[9] + name );
		JMSL.out.println(labels[7] + channel );
	}
	
	public static void main( String[] args )
	{
		MusicJob [] musicJobs = MidiIO.getMusicJobs();
		useSparseMIDIProgramChange(true);
		
		System.out.println(labels[1] + System.getProperty(labels[5]));
		
		JMSL.setViewFactory( new ViewFactorySwing() );
		PVFrame frame = new PVFrameAdapter( labels[8] );
		frame.addWindowListener( new CloseDevicesWindowListener() );
		try
		{
			JMSL.midi = new MidiIOFactory().getMidiIO( labels[2] );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		JMSL.midi.edit( (Frame) frame.getComponent() );
		JMSL.midi.open();
		
		MidiInstrument instrument0 = new MidiInstrument( 1 , 13 );
		instrument0.setName( labels[6] );
		instrument0.print();
		
		MusicShape shape0 = new MusicShape( 4 );
		shape0.add( 1 , 84 , 64 , 1 );
		shape0.add( 1 , 52 , 64 , 1.5 );
		shape0.add( 1 , 74 , 64 , 0.8 );
		shape0.add( 1 , 46 , 80 , 0.8 );
		shape0.setInstrument( instrument0 );
		shape0.setTimeStretch( 0.5 );
		
		MidiInstrument instrument1 = new MidiInstrument( 2 , 22 );
		instrument1.setName( labels[0] );
		
		MusicShape shape1 = new MusicShape( 4 );
		shape1.add( 0 , 86 , 64 , 2 );
		shape1.add( 0 , 40 , 64 , 1.5 );
		shape1.add( 1 , 72 , 64 , 0.8 );
		shape1.add( 1 , 44 , 80 , 0.8 );
		shape1.setInstrument( instrument1 );
		shape1.setRepeats( 2 );
		shape1.setTimeStretch( 2.2 );
		
		JMSLMixerContainer mixer = new JMSLMixerContainer();
		mixer.start();
		mixer.addInstrument( instrument0 , 0.0 , 0.5 );
		mixer.addInstrument( instrument1 , 1.0 , 0.5 );
		frame.add( mixer.getPanAmpControlPanel() );
		frame.pack();
		frame.setVisible( true );
		
		ParallelCollection scale = new ParallelCollection( shape0 , shape1 );
		scale.setRepeats( 100 );
		double time = JMSL.now() + 1.000;
		scale.launch( time );
		if(!MusicJob.isSuppressed()) MidiIO.setMusicJobs(new MusicJob[5]);
		
	}

}
