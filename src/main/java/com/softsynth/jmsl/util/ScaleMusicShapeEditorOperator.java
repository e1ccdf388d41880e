/*
 * Editor operator that multiplies the selected dimension over the selected range by the editor's
 * second value, or divides by it. It does nothing unless a range is selected and the dimension
 * index lies within the shape. The name shown on the button tells the two modes apart.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 * Multiply the values of the selected dimension in the range by the editor's second
 * number (getV2()), or divide them by it.
 * Designed to work with the MusicShapeEditor.
 *
 * @see MusicShapeEditor
 */
public class ScaleMusicShapeEditorOperator implements MusicShapeEditorOperator {

	private String name;
	private boolean divide;

	/** @param divide false to multiply by the factor, true to divide by it */
	public ScaleMusicShapeEditorOperator(boolean divide) {
		this.divide = divide;
		setName(divide ? "Scale /" : "Scale *");
	}

	@Override
	public void operate(MusicShapeEditor musicShapeEditor, MusicShape musicShape) {
		// Either index at -1 means no selection, so the shape is left unchanged.
		if ((musicShapeEditor.getRangeStartIndex() != -1) && (musicShapeEditor.getRangeEndIndex() != -1)) {
			// Guards against an editor dimension the shape lacks.
			if (Limits.within(musicShapeEditor.getDimension(), 0, musicShape.dimension() - 1)) {
				double factor = musicShapeEditor.getV2();
				if (divide) {
					// Division is done by scaling with the reciprocal. For example, a V2 of 4
					// gives a factor of 0.25.
					factor = 1.0 / factor;
				}
				musicShape.scale(factor, musicShapeEditor.getRangeStartIndex(), musicShapeEditor.getRangeEndIndex(),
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
