/*
 * Copies the values of a vector laid out in one dimension name space into a vector laid out in
 * another, matching dimensions by name. Both spaces must be set before translate runs. translate
 * first fills the destination with its defaults, then copies every dimension whose name exists in
 * both spaces, then copies invariant indices position for position. main shows this with two
 * MusicShapes whose dimension names and printed messages come from labels, which the static
 * initializer builds with unpack.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Translate between names of dimensions.
 */
public class DimensionNameSpaceTranslator {
  /**
   * Supplies the names to enumerate and each name's index into sourceVector.
   */
  private DimensionNameSpace sourceSpace;

  private DimensionNameSpace destinationSpace;

  /**
   * Indices copied unchanged by position; they are applied last, so they override any name match.
   */
  private Vector invariants;
  {
    // An instance initializer, so every constructor starts with an empty list.
    invariants = new Vector();
  }

  /**
   * No range check here; translate skips indices outside either vector.
   */
  public void addInvariant(int dimension) {
    invariants.addElement(new Integer(dimension));
  }

  public void setSourceDimensionNameSpace(DimensionNameSpace sourceSpace) {
    this.sourceSpace = sourceSpace;
  }

  public void setDestinationDimensionNameSpace(
      DimensionNameSpace destinationSpace) {
    this.destinationSpace = destinationSpace;
  }

  /**
   * Set destination dimensions based on source dimensions.
   */
  public double[] translate(double[] sourceVector, double[] destinationVector) {
    if (destinationVector == null) {
      throw new IndexOutOfBoundsException(labels[2]);
    }
    {
      // Defaults come first so that a dimension with no matching name still gets a defined value.
      int i = 0;
      while (i < destinationVector.length) {
        destinationVector[i] = destinationSpace.getDefault(i);
        i++;
      }
    }
    Enumeration e = sourceSpace.dimensionNames();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      int d = destinationSpace.getDimension(name);
      // -1 means the destination has no dimension of this name, so it is left at its default.
      if (d != (-1)) {
        destinationVector[d] = sourceVector[sourceSpace.getDimension(name)];
      }
    }
    {
      Enumeration invariantDimensions = invariants.elements();
      while (invariantDimensions.hasMoreElements()) {
        int i = ((Integer) invariantDimensions.nextElement()).intValue();
        // Example: invariant 4 with a 4-long destination fails the first test and is skipped.
        if ((destinationVector.length > i) && (sourceVector.length > i)) {
          destinationVector[i] = sourceVector[i];
        }
      }
    }
    return destinationVector;
  }

  /**
   * Set destination dimensions based on source dimensions.
   */
  public double[] translate(double[] sourceVector) {
    // The new array has one slot per destination dimension.
    return translate(sourceVector, new double[destinationSpace.dimension()]);
  }

  private static final int[] KEY_MASK = { 104, 73, 86, 61, 104, 40, 48 };

  private static final String[] labels;

  static {
    String[] strings = new String[12];
    int count = 0;
    count = unpack("", 5, 119, strings, count);
    count = unpack("", 6, 12, strings, count);
    labels = strings;
  }

  /**
   * Decodes a packed string made of length-prefixed chunks into out,
   * starting at index count, and returns the next free index.
   */
  private static int unpack(String packed, int firstLength, int key,
      String[] out, int count) {
    int length = packed.length();
    int chunkLength = firstLength;
    int pos = -1;
    if (length == 0) return count;
    while (true) {
      pos++;
      // pos is advanced past the length character before each chunk is read.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        // Each character is XORed with key combined with KEY_MASK, cycling the mask every 7
        // characters.
        chars[j] = (char) (chars[j] ^ (key ^ KEY_MASK[j % 7]));
      }
      out[count++] = new String(chars).intern();
      if ((pos += chunkLength) >= length) {
        return count;
      }
      // The character right after each chunk gives the next chunk's length.
      chunkLength = packed.charAt(pos);
    }
  }

  public static void main(String[] args) {
    MusicShape shape1 = new MusicShape(5);

    shape1.setDimensionName(0, labels[3]);
    shape1.setDimensionName(1, labels[8]);
    shape1.setDimensionName(2, labels[7]);
    shape1.setDimensionName(3, labels[9]);
    shape1.setDimensionName(4, labels[6]);

    MusicShape shape2 = new MusicShape(4);
    shape2.setDimensionName(0, labels[5]);
    shape2.setDimensionName(1, labels[0]);
    shape2.setDimensionName(2, labels[11]);
    shape2.setDimensionName(3, labels[10]);

    shape1.add(1.0, 2.0, 3.0, 4.0, 5.0);

    DimensionNameSpaceTranslator translator1 = new DimensionNameSpaceTranslator();
    translator1.setDestinationDimensionNameSpace(shape2);
    translator1.setSourceDimensionNameSpace(shape1);
    JMSL.out.println(labels[1]);
    JMSL.printDoubleArray(translator1.translate(shape1.get(0)));
    JMSL.out.println(labels[4]);
    // After this, destination[0] takes source[0], here 1.0, whatever the names say.
    translator1.addInvariant(0);
    JMSL.printDoubleArray(translator1.translate(shape1.get(0)));
    System.exit(0);
  }

}
