/*
 * Editor operator that rescales the selected dimension over the selected range so that its values
 * add up to the editor's third value. The same selection and dimension checks as the other
 * operators must pass first. Values keep their proportions to one another.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 * Scale the values of the selected dimension in the range so that they add up to the
 * editor's third number (getV3()), eg. to make the durations of a phrase fill a given time.
 * Designed to work with the MusicShapeEditor.
 *
 * @see MusicShapeEditor
 */
public class ScaleToTotalMusicShapeEditorOperator implements MusicShapeEditorOperator {

	private String name;

	public ScaleToTotalMusicShapeEditorOperator() {
		setName("Scale to total");
	}

	@Override
	public void operate(MusicShapeEditor musicShapeEditor, MusicShape musicShape) {
		if ((musicShapeEditor.getRangeStartIndex() != -1) && (musicShapeEditor.getRangeEndIndex() != -1)) {
			if (Limits.within(musicShapeEditor.getDimension(), 0, musicShape.dimension() - 1)) {
				int dim = musicShapeEditor.getDimension();
				double sum = 0.0;
				// The end index is included in the sum.
				for (int i = musicShapeEditor.getRangeStartIndex(); i <= musicShapeEditor.getRangeEndIndex(); i++) {
					sum += musicShape.get(i, dim);
				}
				// The factor is the target over the current sum. For example, durations 1, 1 and 2
				// add up to 4; with a V3 of 8 the factor is 2, giving 2, 2 and 4.
				musicShape.scale(musicShapeEditor.getV3() / sum, musicShapeEditor.getRangeStartIndex(),
						musicShapeEditor.getRangeEndIndex(), dim);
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
