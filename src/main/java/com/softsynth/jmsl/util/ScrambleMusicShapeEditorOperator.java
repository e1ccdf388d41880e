/*
 * Editor operator that shuffles the selected dimension over the selected range through
 * MusicShape.scramble(). It changes nothing without a selection or with a dimension the shape
 * lacks.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 * Shuffle the values of the selected dimension in the range into a random order.
 * Designed to work with the MusicShapeEditor.
 *
 * @see MusicShapeEditor
 */
public class ScrambleMusicShapeEditorOperator implements MusicShapeEditorOperator {

	private String name;

	public ScrambleMusicShapeEditorOperator() {
		setName("Scramble");
	}

	@Override
	public void operate(MusicShapeEditor musicShapeEditor, MusicShape musicShape) {
		// -1 at either end means nothing is selected.
		if ((musicShapeEditor.getRangeStartIndex() != -1) && (musicShapeEditor.getRangeEndIndex() != -1)) {
			// Only dimensions from 0 to the shape's last are accepted.
			if (Limits.within(musicShapeEditor.getDimension(), 0, musicShape.dimension() - 1)) {
				musicShape.scramble(musicShapeEditor.getRangeStartIndex(), musicShapeEditor.getRangeEndIndex(),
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
}
