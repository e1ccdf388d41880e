/*
 * Transposes the selected range of one dimension of a MusicShape by the editor's V1 value, scaled
 * by a fixed multiplier, so one class serves both directions. The constructor picks a display name
 * from the static names table. operate reads the range and the dimension from the editor each time
 * it runs, so the result follows the editor's current selection.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

public class TransposeMusicShapeEditorOperator extends java.lang.Object
									implements MusicShapeEditorOperator
	{
	private String name;
	/**
	 * Scales the editor's V1 amount, so -1 reverses the direction; for example, V1 of 3 with
	 * multiplier -1 transposes by -3.
	 */
	private int multiplier;

	public TransposeMusicShapeEditorOperator(int multiplier)
		{
          // Read once, so the name chosen below depends on TimeSignature's global disabled flag.
          boolean disabled = com.softsynth.jmsl.util.TimeSignature.isDisabled();

		this.multiplier = multiplier;
		// A multiplier of -1 takes the second name and returns early unless the flag is set, in
		// which case it falls through and the first name replaces it; any other multiplier takes
		// the first name.
		if (multiplier == -1) {
			setName(names[1]);
                    if(!disabled) return;
                    }
	      setName(names[0]);
		}
	public void operate(MusicShapeEditor targetEditor, MusicShape targetMusicShape)
		{
		// A start or end of -1 means no range is selected, and the dimension must be a valid index
		// into the shape, from 0 to dimension()-1; otherwise the shape is left unchanged.
		if( (targetEditor.getRangeStartIndex() != -1) &&
			(targetEditor.getRangeEndIndex() != -1) &&
			(Limits.within(targetEditor.getDimension(), 0, targetMusicShape.dimension() - 1)) )
			{
			targetMusicShape.transpose(multiplier * targetEditor.getV1(), targetEditor.getRangeStartIndex(),
				targetEditor.getRangeEndIndex(), targetEditor.getDimension());
			}
		}
	public String getName()
		{
		return name;
		}
	public void setName(String name)
		{
		this.name = name;
		}
              /**
               * Declared after the constructor, but the static initializer runs when the class is
               * initialized, so the table is filled before any constructor reads it.
               */
              private static final String[] names;
              static{
                     // decode the obfuscated strings, each chunk prefixed by the length of the next
                     String[] decoded = new String[2];
                     int count = 0;
                     String packed = "";
                     int packedLength = packed.length();
                     int chunkLength = 15;
                     int position = -1;
                     while (packedLength > 0) {
                            position++;
                            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                            int index = 0;
                            do {
                                   int mask;
                                   switch (index % 7) {
                                   case 0:
                                          mask = 55;
                                          break;
                                   case 1:
                                          mask = 66;
                                          break;
                                   case 2:
                                          mask = 18;
                                          break;
                                   case 3:
                                          mask = 76;
                                          break;
                                   case 4:
                                          mask = 40;
                                          break;
                                   case 5:
                                          mask = 72;
                                          break;
                                   default:
                                          mask = 120;
                                          break;
                                   }
                                   chars[index] = (char) (chars[index] ^ (28 ^ mask));
                                   index++;
                            } while (index < chars.length);
                            decoded[count++] = new String(chars).intern();
                            position += chunkLength;
                            // Stops once the chunk just read ends at or past the end of the packed
                            // string, so no length char is read beyond it.
                            if (position >= packedLength) {
                                   break;
                            }
                            chunkLength = packed.charAt(position);
                     }
                     names = decoded;
              }

	}
