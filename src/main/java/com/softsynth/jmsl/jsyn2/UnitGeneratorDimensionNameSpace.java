/*
 * Builds a table of named dimensions (name, minimum, maximum, default) for a JSyn unit generator
 * class and answers DimensionNameSpace queries from it. Both constructors call initDimensions,
 * which first adds four fixed dimensions and then instantiates the generator and appends one
 * dimension per input port that is not on an exclusion list. It also records whether ports with
 * the frequency or amplitude names were seen. Lookups go by index into the Vector, or by
 * case-insensitive name; main prints the resulting table for several instrument classes.
 */
package com.softsynth.jmsl.jsyn2;

import com.jsyn.instruments.DrumWoodFM;
import com.jsyn.instruments.NoiseHit;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.instruments.WaveShapingVoice;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitPort;
import com.jsyn.unitgen.UnitGenerator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.NamedDimension;
import com.softsynth.jmsl.jsyn2.unitvoices.VariableRateMonoReaderUnitVoice;
import com.softsynth.jmsl.util.JMSLClassLoader;
import com.softsynth.jmsl.util.ObjectArrayEnumerator;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class UnitGeneratorDimensionNameSpace implements DimensionNameSpace {
	/**
	 * Holds NamedDimension objects whose position in the Vector equals the number passed to
	 * setDimension, so index lookups and dimension numbers agree.
	 */
	private Vector dimensions = new Vector();
	/**
	 * Set by initDimensions when an input port matches the name in entry 4 of the string table;
	 * read through hasFrequencyPort.
	 */
	private boolean frequencyPort=false;
	private boolean amplitudePort=false;

	/**
	 * Strings used as fixed dimension names, port names to match or skip, the error prefix and the
	 * labels printed by main; filled once in the static block.
	 */
	private static final String[] _MSG;

	static {
		// Each unpack call returns the next free slot, so the second call continues filling where
		// the first stopped.
		String[] strings = new String[15];
		int count = 0;
		count = unpack("", 4, 100, strings, count);
		unpack("", 8, 54, strings, count);
		_MSG = strings;
	}

	/** Decodes the length-prefixed segments of a packed string into the string table. */
	private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
		// Each segment's characters are XORed with key XOR a seven-entry mask, cycling the mask by
		// character position.
		int[] mask = {34, 46, 64, 67, 63, 11, 108};
		int pos = 0;
		int length = firstLength;
		// An empty packed string writes nothing and returns count unchanged.
		if (packed.length() == 0) return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			target[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// Later segments are prefixed by one character whose numeric value is their length;
			// for example, a prefix character of value 5 means the next 5 characters form the next
			// string.
			length = packed.charAt(pos);
			pos++;
		}
	}

/** Load named parameters from the unit generator class. */
public UnitGeneratorDimensionNameSpace(String unitGeneratorClassName) {
	// A preset of -1 means no preset is applied, even when the class is a UnitVoice.
	this(unitGeneratorClassName, -1);
}

/** Load named parameters from the unit generator class.
 * If it is a voice, use the specified preset.
 */
public UnitGeneratorDimensionNameSpace(String unitGeneratorClassName, int preset) {
	initDimensions(unitGeneratorClassName, preset);
}

@Override
public int getNumberOfNames() {
	return dimensions.size();
}
@Override
public int dimension() { return dimensions.size(); }
@Override
public String getDimensionName(int dim) {
	// An index at or past the size gives null, while a negative index reaches elementAt, which
	// throws.
	if( dim < dimensions.size() ) {
		return ((NamedDimension)dimensions.elementAt(dim)).getName();
	} else {
		return null;
	}
}

@Override
public int getDimension(String name) {
	// Returns the first case-insensitive match, or -1 when nothing matches.
	int dim = -1;
	for(int d=0; d<dimensions.size(); d++) {
		String pname = ((NamedDimension)dimensions.elementAt(d)).getName();
		if( pname.equalsIgnoreCase(name)) {
			dim = d;
			break;
		}
	}
	return dim;
}
@Override
public void setDimensionName(int dim, String name) {
	((NamedDimension)dimensions.elementAt(dim)).setName(name);
}
@Override
public double getLowLimit(int dim) { return (((NamedDimension)dimensions.elementAt(dim)).getMin()); }
@Override
public double getHighLimit(int dim) { return (((NamedDimension)dimensions.elementAt(dim)).getMax()); }
@Override
public void setLimits(int dim, double min, double max) {
	// Max is set before min, and the pair is stored without checking that min is at most max.
	NamedDimension nd = (NamedDimension)dimensions.elementAt(dim);
	nd.setMax(max);
	nd.setMin(min);
}
@Override
public void setDefault(int dim, double defaultVal) { ((NamedDimension)dimensions.elementAt(dim)).setDefault(defaultVal); }
@Override
public double getDefault(int dim) { return (((NamedDimension)dimensions.elementAt(dim)).getDefault()); }
@Override
public Enumeration dimensionNames() {
	// Copies the names at call time, so later renames do not show in an enumeration already
	// returned.
	Object array[] = new Object[dimensions.size()];
	for( int d=0; d<dimensions.size(); d++ ) {
		array[d] = ((NamedDimension)dimensions.elementAt(d)).getName();
	}
	return new ObjectArrayEnumerator(array);
}
public boolean hasFrequencyPort() {
	return frequencyPort;
}
public boolean hasAmplitudePort() {
	return amplitudePort;
}
void initDimensions(String generatorClassName, int preset) {
	
	
	// A new Vector discards any earlier dimensions, so a repeated call does not append to the old
	// list.
	dimensions = new Vector();
	//add all parameters and names to the dimensions vector
	NamedDimension namedDim = null;
	{
		// Dimensions 0 to 3 are always present with fixed ranges, for example dimension 1 spans 0
		// to 127 with default 60, whatever generator is loaded.
		namedDim = new NamedDimension();
		namedDim.setDimension(0);
		namedDim.setName(_MSG[9]);
		namedDim.setMin(0.0);
		namedDim.setMax(8.0);
		namedDim.setDefault(1.0);
		dimensions.addElement(namedDim);
	}
	{
		namedDim = new NamedDimension();
		namedDim.setDimension(1);
		namedDim.setName(_MSG[14]);
		namedDim.setMin(0.0);
		namedDim.setMax(127.0);
		namedDim.setDefault(60.0);
		dimensions.addElement(namedDim);
	}
	{
		namedDim = new NamedDimension();
		namedDim.setDimension(2);
		namedDim.setName(_MSG[7]);
		namedDim.setMin(0.0);
		namedDim.setMax(1.0);
		namedDim.setDefault(0.25);
		dimensions.addElement(namedDim);
	}
	{
		namedDim = new NamedDimension();
		namedDim.setDimension(3);
		namedDim.setName(_MSG[0]);
		namedDim.setMin(0.0);
		namedDim.setMax(8.0);
		namedDim.setDefault(0.5);
		dimensions.addElement(namedDim);
	}

	// True only for a UnitVoice with a preset; defaults then come from the port's current value
	// after the preset, not its declared default.
	boolean isVoice = false;
	try {
		//Load ugen and construct an instance.
		Class<?> generatorClass = JMSLClassLoader.load( generatorClassName);
		UnitGenerator unitGenerator = (UnitGenerator) generatorClass.newInstance();
		//Put Port names and values into Vector
		
		// ======= name the unit generator dimensions ======
		int dim =4;
		Collection ports = unitGenerator.getPorts();
		// If this a Unit Voice, then use the preset.
		if((unitGenerator instanceof UnitVoice) && (preset != -1)) {
			isVoice = true;
			((UnitVoice)unitGenerator).usePreset(preset);
		}
		Iterator it = ports.iterator();
		while( it.hasNext() ) {
			UnitPort port = (UnitPort) it.next();
			if((port instanceof UnitInputPort ))
			{
				String portName = port.getName();
				if(portName.equalsIgnoreCase(_MSG[4])){
					frequencyPort = true;
				}
				// The amplitude-named port is flagged here and then skipped below, while the
				// frequency-named port is flagged but still becomes a dimension.
				if(portName.equalsIgnoreCase(_MSG[3])){
					amplitudePort = true;
				}
				// These ports are not exposed as dimensions.
				if(portName.equalsIgnoreCase(_MSG[5]) || portName.equalsIgnoreCase(_MSG[3]) ||
				   portName.equalsIgnoreCase(_MSG[2]) || portName.equalsIgnoreCase(_MSG[6]) ||
				   portName.equalsIgnoreCase(_MSG[12])) {
					continue;
				}

				namedDim = new NamedDimension();
				namedDim.setDimension( dim++ );
				namedDim.setName(portName);
				namedDim.setMin(((UnitInputPort)port).getMinimum());
				namedDim.setMax(((UnitInputPort)port).getMaximum());
				if( isVoice ) {
					namedDim.setDefault(((UnitInputPort)port).get());
				} else {
					namedDim.setDefault(((UnitInputPort)port).getDefault());
				}
				dimensions.addElement(namedDim);
			}
		}
	} catch( Exception e ) {
		// Load, instantiation and cast failures, such as a class that is not a UnitGenerator, are
		// rethrown unchecked with the exception text appended.
		throw new RuntimeException(_MSG[11] + e );
	}

	// Runs after all dimensions are built, and only when MusicJob.isNotSuppressed() returns true.
	if( MusicJob.isNotSuppressed() ){
		JSynSimpleUnitVoiceInstrument.setSharedValue("");
	}
}

	static public void main( String args[] ) {
		// Each class is built without a preset, so printed defaults are the ports' declared
		// defaults.
		String generators[] = {
			DrumWoodFM.class.getName(),
			SubtractiveSynthVoice.class.getName(),
			NoiseHit.class.getName(),
			NoiseHit.class.getName(),
			WaveShapingVoice.class.getName(),
			VariableRateMonoReaderUnitVoice.class.getName()
		};
		for( int i=0; i<generators.length; i++ ) {
			String className = generators[i];
			UnitGeneratorDimensionNameSpace space = new UnitGeneratorDimensionNameSpace( className );
			System.out.println("\n" + className );
			for( int j=0; j<space.dimension(); j++ ) {
				// Prints one line per dimension: index, name, low limit, high limit and default,
				// each preceded by a label from the string table.
				System.out.print( j + _MSG[10] + space.getDimensionName(j) );
				System.out.print( _MSG[1] + space.getLowLimit(j) );
				System.out.print( _MSG[13] + space.getHighLimit(j) );
				System.out.println( _MSG[8] + space.getDefault(j) );
			}
		}
	}

}
