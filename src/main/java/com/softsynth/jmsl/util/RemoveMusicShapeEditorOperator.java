/*
 * Editor operation that deletes the elements in the editor's selected index range from a shape and
 * then resets the editor. It keeps a display name, which is set to defaultName at construction and
 * can be replaced through setName.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 *
 * Delete the section of the shape within the range.
 *
 * It is designed to work with the MusicShapeEditor.
 *
 * @see MusicShapeEditor
 *
 */
public class RemoveMusicShapeEditorOperator implements MusicShapeEditorOperator {
	private String name;

	public RemoveMusicShapeEditorOperator() {
		setName(defaultName);
	}

	@Override
	public void operate(MusicShapeEditor musicShapeEditor, MusicShape musicShape) {
		// Acts only when both range ends are set, with -1 marking an unset end.
		if ((musicShapeEditor.getRangeStartIndex() != -1) && (musicShapeEditor.getRangeEndIndex() != -1)) {
			if (Limits.within(musicShapeEditor.getDimension(), 0, musicShape.dimension())) {
				// The end index is passed plus one, so start 2 and end 4 reach remove as 2 and 5.
				// The dimension is checked above but not passed to remove.
				musicShape.remove(musicShapeEditor.getRangeStartIndex(), musicShapeEditor.getRangeEndIndex() + 1);
				// Runs only after a removal and never when either check fails.
				musicShapeEditor.reset();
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
				mask = 5;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 115;
				break;
			case 5:
				mask = 62;
				break;
			default:
				mask = 20;
				break;
			}
			chars[index] = (char) (chars[index] ^ (52 ^ mask));
			index++;
		} while (index < length);
		defaultName = new String(chars).intern();
	}
}
