/*
 * Sorts the events of a MusicShape between the editor's selected start and end indices by the
 * editor's chosen dimension. It leaves the shape untouched when either end of the range is unset
 * (-1) or when the dimension fails Limits.within against 0 and dimension()-1. The operator's name
 * defaults to a constant decoded once at class load.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/** SortMusicShapeEditorOperator implements a MusicShapeEditorOperator
 * that sorts a range of events in a MusicShape
 * by the value a selected dimension.
 * @see MusicShapeEditorOperator
 * @see MusicShapeEditor
 */
public class SortMusicShapeEditorOperator implements MusicShapeEditorOperator 
{
	private String name;
	private final static  String defaultName = decode("");
	
	public SortMusicShapeEditorOperator()
    {
		super();
		setName(defaultName);
	}
	
	@Override
	public void operate(MusicShapeEditor editor, MusicShape shape)
	{
		// The empty statement is the do-nothing branch for an unset range or an out-of-range
		// dimension.
		if (editor.getRangeStartIndex() == -1 || editor.getRangeEndIndex() == -1
			|| !Limits.within(editor.getDimension(), 0, shape.dimension() - 1))
		;
		else
		{
			shape.sort(editor.getRangeStartIndex(), editor.getRangeEndIndex(), editor.getDimension());
		}
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length check keeps the do-while from indexing into an empty array.
		if (chars.length > 0) do
		{
			// Each character is XORed with 123 combined with a mask that repeats every 7
			// positions.
			chars[i] = (char) (chars[i] ^ (123 ^ mask(i)));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index)
	{
		switch (index % 7)
		{
		case 0: return 100;
		case 1: return 97;
		case 2: return 40;
		case 3: return 98;
		case 4: return 20;
		case 5: return 111;
		default: return 107;
		}
	}
}
