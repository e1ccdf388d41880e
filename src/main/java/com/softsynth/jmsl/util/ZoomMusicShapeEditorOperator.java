/*
 * Sets the editor's zoom so that the selected range fills the view, and does nothing while either
 * end of the range is -1.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 * Zoom the editor in so that the selected range fills its width.
 * UnZoomMusicShapeEditorOperator shows the whole shape again.
 *
 * @see UnZoomMusicShapeEditorOperator
 * @see MusicShapeEditor
 */
public class ZoomMusicShapeEditorOperator implements MusicShapeEditorOperator {

	private String name;

	public ZoomMusicShapeEditorOperator() {
		setName("Zoom");
	}

	@Override
	public void operate(MusicShapeEditor msEditor, MusicShape ms) {
		if ((msEditor.getRangeStartIndex() != -1) && (msEditor.getRangeEndIndex() != -1)) {
			// Both ends are counted: start 4 and end 7 give 4 elements, so a 16-element shape gets
			// zoom 16 / 4 = 4.0.
			int count = msEditor.getRangeEndIndex() - msEditor.getRangeStartIndex() + 1;
			msEditor.setZoom(ms.size() / (double) count);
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
