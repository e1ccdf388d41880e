/*
 * Builds an ordered list of named dimensions for a note class. Four fixed dimensions come first,
 * each with its own range and default. Then each variable port of a temporary instance of the
 * named class is added, except ports whose alias matches one of five label entries. Every accessor
 * indexes the shared dimensions vector, so a dimension's position in that vector is its index
 * everywhere. Name lookup ignores case and returns -1 when no name matches.
 */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.NamedDimension;
import com.softsynth.jmsl.util.JMSLClassLoader;
import com.softsynth.jmsl.util.ObjectArrayEnumerator;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthPort;
import com.softsynth.jsyn.SynthVariable;

import java.util.Enumeration;
import java.util.Vector;

public class SynthNoteDimensionNameSpace implements DimensionNameSpace {
  /**
   * Holds NamedDimension objects in index order; loadDimensions replaces it, so the constructor's
   * call decides its contents.
   */
  Vector dimensions = new Vector();
  /**
   * Filled once when the class loads; entries are read only by fixed index.
   */
  private static final String[] labels = loadStringTable();
  
  public SynthNoteDimensionNameSpace(String className) {
    loadDimensions(className);
  }
	
	public int getNumberOfNames() {
	  return dimensions.size();
	}
	
  public int dimension() {
    return dimensions.size();
  }
 
  /**
   * Returns null for an index at or past the size, but a negative index reaches elementAt and
   * throws ArrayIndexOutOfBoundsException.
   */
  public String getDimensionName(int index) {
    if (index < dimensions.size()) { 
      return ((NamedDimension) dimensions.elementAt(index)).getName();
    }
    return null;
  }
  
  /**
   * Scans in order and stops at the first match, so duplicate names resolve to the lowest index.
   */
  public int getDimension(String name) {
    int result = -1;
    
    for (int i=0; i < dimensions.size(); i++) {
      if (((NamedDimension) dimensions.elementAt(i)).getName().equalsIgnoreCase(name)) {
        result = i;
        break;
      }
    }
    return result;
  }
  
  /**
   * No bounds check; after a rename, getDimension finds this entry under the new name.
   */
  public void setDimensionName(int index, String name) {
    ((NamedDimension ) dimensions.elementAt(index)).setName(name);
  }
      
  public double getLowLimit(int index) {
    return ((NamedDimension) dimensions.elementAt(index)).getMin();
  }
  
  public double getHighLimit(int index) {
    return ((NamedDimension) dimensions.elementAt(index)).getMax();
  }
      
  /**
   * Max is set before min and neither is checked against the other.
   */
  public void setLimits(int index, double min, double max) {
    NamedDimension d = (NamedDimension) dimensions.elementAt(index);
     
    d.setMax(max);
    d.setMin(min);
  }
  
  public void setDefault(int index, double def) {
    ((NamedDimension) dimensions.elementAt(index)).setDefault(def);
  }
  
  public double getDefault(int index) {
    return ((NamedDimension) dimensions.elementAt(index)).getDefault();
  }
      
  /**
   * Copies the names into an array, so later renames do not show in an enumeration already
   * returned.
   */
  public Enumeration dimensionNames() {
    Object[] names = new Object[dimensions.size()];
    
    for (int i=0; i < dimensions.size(); i++) {
      names[i] = ((NamedDimension) dimensions.elementAt(i)).getName();
    }
    return new ObjectArrayEnumerator(names);
  }
   
  void loadDimensions(String className) {
    try {
      NamedDimension nd;
      SynthNote n;
      SynthPort p;
      
      // A fresh vector keeps a repeated call from appending to the old list.
      dimensions = new Vector();
      nd = new NamedDimension();
      // Fixed dimensions: 0 spans 0–8 with default 1, 1 spans 0–127 with default 60, 2 spans 0–1
      // with default 0.25, 3 spans 0–8 with default 0.5.
      nd.setDimension(0);
      nd.setName(labels[9]);
      nd.setMin(0.0);
      nd.setMax(8.0);
      nd.setDefault(1.0);
      dimensions.addElement(nd);
      nd = new NamedDimension();
      nd.setDimension(1);
      nd.setName(labels[8]);
      nd.setMin(0.0);
      nd.setMax(127.0);
      nd.setDefault(60.0);
      dimensions.addElement(nd);
      nd = new NamedDimension();
      nd.setDimension(2);
      nd.setName(labels[3]);
      nd.setMin(0.0);
      nd.setMax(1.0);
      nd.setDefault(0.25);
      dimensions.addElement(nd);
      nd = new NamedDimension();
      nd.setDimension(3);
      nd.setName(labels[6]);
      nd.setMin(0.0);
      nd.setMax(8.0);
      nd.setDefault(0.5);
      dimensions.addElement(nd);
      // A class that is not a SynthNote fails the cast, and the catch below turns that into a
      // RuntimeException.
      n = (SynthNote) JMSLClassLoader.load(className).newInstance();
      int numPorts = n.getNumPorts();
      
      // d starts at 4 and advances only for kept ports; for example ports [variable A, plain port,
      // excluded variable, variable B] give A=4 and B=5.
      for (int i=0, d=4; i < numPorts; i++) {
        String name;
        
        p = n.getPortAt(i);
                        
        if (p instanceof SynthVariable) {
          name = p.getAlias();
          
          if ((name.equalsIgnoreCase(labels[7])) ||
              (name.equalsIgnoreCase(labels[5])) ||
              (name.equalsIgnoreCase(labels[1])) ||
              (name.equalsIgnoreCase(labels[4])) ||
              (name.equalsIgnoreCase(labels[2]))) continue;
                                                                   
          nd = new NamedDimension();
          nd.setDimension(d++);
          nd.setName(name);
          // The range and default come from the port's current min, max and value.
          nd.setMin(((SynthVariable) p).getMin());
          nd.setMax(((SynthVariable) p).getMax());
          nd.setDefault(((SynthVariable) p).get());
          dimensions.addElement(nd);
        }
      }
      // Frees the instance, which was needed only to read its ports.
      n.delete();
    } catch (Exception e) {
      // Any failure is rethrown as a RuntimeException whose message is labels[0] followed by the
      // original exception's text.
      throw(new RuntimeException(new StringBuilder(labels[0]).append(e).toString()));      
    }
  }    
  
  private static String[] loadStringTable() {
    String strings[] = new String[10];
    // The second segment continues filling at the index the first one returned.
    int fill = unpack("", '0', 91, strings, 0);
    unpack("", '\005', 116, strings, fill);
    return strings;
  }

  // Each packed entry is a length char (the first length is passed in) followed by that many XOR-masked chars.
  private static int unpack(String s, int length, int key, String[] strings, int fill) {
    int p = 0;
    if (s.length() == 0) return fill;
    while (true) {
      // Takes the current entry's chars, then unmasks each with the key and a seven-char cycle.
      char[] k = s.substring(p, p + length).toCharArray();
      int i = 0;
      do {
        k[i] = (char) (k[i] ^ (key ^ "\177+R]99\022".charAt(i % 7)));
        i++;
      } while (i < k.length);
      strings[fill++] = new String(k).intern();
      p += length;
      if (p >= s.length()) {
        return fill;
      }
      // The char after an entry gives the next entry's length.
      length = s.charAt(p++);
    }
  }
}
