/*
 * Paste operator for the editor. Only the first buffered shape is pasted, inserted element by
 * element at the selection start, or appended when nothing is selected. In replace mode the
 * selection is removed first, so the pasted elements take its place. The pasted elements are then
 * selected.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
 * Paste the elements copied to the editor buffer (CopyMusicShapeEditorOperator) into the shape:
 * either inserted before the selected range, or replacing the selected range.
 * Without a selection they are added at the end. The pasted elements are selected afterwards.
 * Dimensions the copied elements lack get the shape's default values.
 *
 * @see CopyMusicShapeEditorOperator
 * @see MusicShapeEditor
 */
public class PasteMusicShapeEditorOperator implements MusicShapeEditorOperator {

	private String name;
	private boolean replace;

	/** @param replace false to insert before the range, true to replace the range */
	public PasteMusicShapeEditorOperator(boolean replace) {
		this.replace = replace;
		setName(replace ? "Paste over" : "Paste");
	}

	@Override
	public void operate(MusicShapeEditor editor, MusicShape shape) {
		if (MusicShapeEditor.bufferSize() == 0) return; // nothing copied yet
		MusicShape source = MusicShapeEditor.fromBuffer(0);
		int start = editor.getRangeStartIndex();
		int end = editor.getRangeEndIndex();
		// Either end at -1 means no selection, so the paste goes after the last element.
		if ((start == -1) || (end == -1)) {
			start = shape.size();
		} else if (replace) {
			// Elements are removed before any insert, so start still points where the first pasted
			// element belongs.
			shape.remove(start, end + 1);
		}
		for (int i = 0; i < source.size(); i++) {
			// Each element starts from the shape's defaults and takes only as many copied values
			// as fit. For example, 3 copied values in a 4-dimension shape leave dimension 3 at its
			// default.
			double[] data = shape.getDefaultArray();
			double[] copied = source.get(i);
			System.arraycopy(copied, 0, data, 0, Math.min(copied.length, data.length));
			shape.insert(data, start + i);
		}
		if (source.size() > 0) {
			// For example, 3 elements pasted at index 2 select 2 to 4. An empty buffered shape
			// leaves the selection unchanged.
			editor.setRange(start, start + source.size() - 1);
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
