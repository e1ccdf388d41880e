/*
 * Editor operation that hands the editor's selected range and dimension to MusicShape.reverse. It
 * does nothing unless both range ends are set and the dimension passes the bounds check. Its
 * display name starts as defaultName, and setName replaces it.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 * 
 * Swap first elements in range with last. Second element with second to last,
 * etc. Designed to work with the MusicShapeEditor.
 *
 * @see MusicShapeEditor
 * 
 */
public class RetrogradeMusicShapeEditorOperator implements MusicShapeEditorOperator {
	private String name;

	public RetrogradeMusicShapeEditorOperator() {
		setName(defaultName);
	}

	@Override
	public void operate(MusicShapeEditor musicShapeEditor, MusicShape musicShape) {
		// -1 marks an unset range end; with either end unset, the shape is left unchanged.
		if ((musicShapeEditor.getRangeStartIndex() != -1) && (musicShapeEditor.getRangeEndIndex() != -1)) {
			if (Limits.within(musicShapeEditor.getDimension(), 0, musicShape.dimension() - 1)) {
				// Both range ends are passed as they stand, unlike the remove operator, which adds
				// one to the end. The editor is not reset afterwards.
				musicShape.reverse(musicShapeEditor.getRangeStartIndex(), musicShapeEditor.getRangeEndIndex(),
						musicShapeEditor.getDimension());
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	private static final String defaultName;

	static {
		// Decode the default name.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 101;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 103;
				break;
			case 4:
				mask = 79;
				break;
			case 5:
				mask = 24;
				break;
			default:
				mask = 19;
				break;
			}
			chars[index] = (char) (chars[index] ^ (114 ^ mask));
			index++;
		} while (index < length);
		defaultName = new String(chars).intern();
	}
}
