package com.softsynth.jmsl;

/** Generic Instrument that takes an Interpreter. */
public class InstrumentAdapter implements Instrument
{
    protected String name;
    private String mixerClassName;
    protected int openCount;
    Interpreter interpreter = null;
    private DimensionNameSpace dimensionNameSpace;
    private double transposition = 0;
    private MusicDevice musicDevice;
    static int instanceCount = 0;
    
    public InstrumentAdapter()
    {
        name = strings[2] + instanceCount++;
        interpreter = new Interpreter();
        setMusicDevice( NullMusicDevice.instance() );
        this.setMixerClassName(strings[4]);
    }

    @Override
    public void setDimensionNameSpace(DimensionNameSpace nameSpace)
    {
        this.dimensionNameSpace = nameSpace;
    }
    
    @Override
    public DimensionNameSpace getDimensionNameSpace()
    {
        return dimensionNameSpace;
    }
    /**
     * Transposition is only useful for note playing Instruments.
     */
    @Override
    public void setTransposition( double transposition )
    {
        this.transposition = transposition;
    }
    
    @Override
    public double getTransposition()
    {
        return transposition;
    }
    
    @Override
    public void setInterpreter( Interpreter interpreter )
    {
        this.interpreter = interpreter;
    }
    
    @Override
    public Interpreter getInterpreter()
    {
        return interpreter;
    }
    
    @Override
    public double open( double time ) throws InterruptedException
    {
        return time;
    }
    
    @Override
    public double close( double time ) throws InterruptedException
    {
        return time;
    }
    
    
    /**
     * @param time event time in milliseconds
     * @param deltaTime duration of event in milliseconds
     * @param playEvent [rate,pitch,velocity,duration]
     */
    @Override
    public double play( double time, double deltaTime, double [] playEvent)
    {
        if( interpreter != null )
        {
            time = interpreter.interpret( time, deltaTime, playEvent, this );
        }
        return time;
    }
    
    /**
     * Update the instruments parameters. The meaning of the packet is set by the Instrument.
     */
    @Override
    public double update( double time, double duration, double[] updatePacket )
    {
        return time + (updatePacket[0]*duration);
    }
    
    /**
     * @param time event time in milliseconds
     * @param pitch in MIDI value from 0 to 127
     * @param amplitude from 0.0 to 1.0
     */
    public double noteOn( double time, double pitch, double amplitude )
    {
        return time;
    }
    
    public double noteOff( double time, double pitch, double amplitude )
    {
        return time;
    }
    
    public double noteOnFor( double time, double deltaTime, double pitch, double amplitude )
    {
        noteOn( time, pitch, amplitude );
        noteOff( time + deltaTime, pitch, amplitude );
        return time;
    }
    
    @Override
    public String getName()
    {
        return name;
    }
    
    @Override
    public void setName( String name )
    {
        this.name = name;
    }
    
    @Override
    public String toString()
    {
        return getName();
    }
    
    /** Set object which manages playing of sound. */
    @Override
    public void setMusicDevice( MusicDevice device )
    {
        musicDevice = device;
    }
    
    /** Return object which manages playing of sound. */
    @Override
    public MusicDevice getMusicDevice()
    {
        return musicDevice;
    }
    
    /** Test code. */
    public static void main( String[] args )
    {
        InstrumentAdapter pt = new InstrumentAdapter();
        double [] ev = new double[4];
        ev[0] = 1.0;
        ev[1] = 65.0;
        ev[2] = 120.0;
        ev[3] = 2.0;
        double newTime = pt.play( JMSL.now(), 1.0, ev );
        JMSL.out.println("" + newTime);
    }
    
    /**
     * Return a packet of post-mixed output in sampled-data format
     * or null if not implemented.
     * @see #getNumOutputs
     * @see #getOutput(int k)
     */
    @Override
    public Object getOutput()
    {
        JMSL.out.println(strings[0]);  //$NON-NLS-1$
        return null;
    }
    
    /**
     * Return the number of separate outputs for this Instrument.
     * Note that each could return either control or sample data.
     * Returns zero if not implemented for Instrument.
     * @see #getOutput()
     * @see #getOutput(int k)
     */
    @Override
    public int getNumOutputs()
    {
        JMSL.out.println(strings[1]);  //$NON-NLS-1$
        return 0;
    }
    
    /**
     * Return a packet of post-mixed output in sampled-data format
     * or null if not implemented or k < zero or >= number of outputs.
     * @see #getNumOutputs
     * @see #getOutput()
     */
    @Override
    public Object getOutput(int k)
    {
        JMSL.out.println(strings[3]);  //$NON-NLS-1$
        return null;
    }

    /**
     * Return the name of a class that can mix the output of this instrument.
     * Return null if a mixer is not needed.
     */
    @Override
    public String getMixerClassName()
    {
        return mixerClassName;
    }
    
    /**
     * Set the name of a class that can mix the output of this instrument.
     */
    @Override
    public void setMixerClassName( String mixerClassName )
    {
        this.mixerClassName = mixerClassName;
    }
    
    
    @Override
    public Object on(double time, double timeStretch, double [] data)
    {
        return null;
    }
    @Override
    public Object off(double time, double timeStretch, double [] data)
    {
        return null;
    }
    
    private static final String[] strings;
    
    static
    {
        // Each packed string holds length-prefixed parts, XOR-encoded by position.
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = 'D';
        int position = -1;
        int key = 8;
        boolean lastPacked = false;
        while( packedLength > 0 )
        {
            position++;
            char[] chars = packed.substring( position, position + partLength ).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch( index % 7 )
                {
                    case 0: mask = 63; break;
                    case 1: mask = 12; break;
                    case 2: mask = 32; break;
                    case 3: mask = 70; break;
                    case 4: mask = 127; break;
                    case 5: mask = 37; break;
                    default: mask = 114; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while( index < chars.length );
            decoded[count++] = new String( chars ).intern();
            position += partLength;
            if( position < packedLength )
            {
                partLength = packed.charAt( position );
            }
            else if( !lastPacked )
            {
                packed = "";
                packedLength = packed.length();
                partLength = 'L';
                position = -1;
                key = 94;
                lastPacked = true;
            }
            else
            {
                break;
            }
        }
        strings = decoded;
    }
}
