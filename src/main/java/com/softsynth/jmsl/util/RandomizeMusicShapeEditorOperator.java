/*
 * Editor operation that fills the editor's selected index range of one shape dimension with random
 * values between the editor's floor and ceiling, through MusicShape.randomize. The operation's
 * display name starts as defaultName and can be replaced with setName.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 *
 * Randomize values in the range.
 *
 * It is designed to work with the MusicShapeEditor.
 *
 * @see MusicShapeEditor
 *
 */
public class RandomizeMusicShapeEditorOperator implements MusicShapeEditorOperator {
	private String name;

	public RandomizeMusicShapeEditorOperator() {
		setName(defaultName);
	}

	@Override
	public void operate(MusicShapeEditor musicShapeEditor, MusicShape musicShape) {
		// An index of -1 means that end of the range is unset, so nothing changes unless both ends
		// are set.
		if ((musicShapeEditor.getRangeStartIndex() != -1) && (musicShapeEditor.getRangeEndIndex() != -1)) {
			// Skips the call when Limits.within rejects the editor's dimension against 0 and the
			// shape's dimension count minus one.
			if (Limits.within(musicShapeEditor.getDimension(), 0, musicShape.dimension() - 1)) {
				musicShape.randomize(musicShapeEditor.getFloor(), musicShapeEditor.getCeiling(),
						musicShapeEditor.getRangeStartIndex(), musicShapeEditor.getRangeEndIndex(),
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
				mask = 59;
				break;
			case 1:
				mask = 125;
				break;
			case 2:
				mask = 59;
				break;
			case 3:
				mask = 85;
				break;
			case 4:
				mask = 46;
				break;
			case 5:
				mask = 3;
				break;
			default:
				mask = 64;
				break;
			}
			chars[index] = (char) (chars[index] ^ (95 ^ mask));
			index++;
		} while (index < length);
		defaultName = new String(chars).intern();
	}
}
