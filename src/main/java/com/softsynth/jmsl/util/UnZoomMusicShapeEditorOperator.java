package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

public class UnZoomMusicShapeEditorOperator implements MusicShapeEditorOperator {
	private String name;
	private static final String defaultName;
	private static final int[] XOR_KEYS = new int[] { 119, 8, 98, 23, 59, 122, 87 };

	// Decode the default name.
	static {
		String s = "";
		char[] c = s.toCharArray();
		int i = 0;
		if (c.length > 0) do {
			c[i] ^= (5 ^ XOR_KEYS[i % 7]);
			i++;
		} while (i < c.length);
		defaultName = new String(c).intern();
	}

	public UnZoomMusicShapeEditorOperator() {
		setName(defaultName);
	}

	/**
	 * resets the MusicShapeEditor
	 */
	@Override
	public void operate(MusicShapeEditor msEditor, MusicShape ms) {
		msEditor.reset();
	}

	/**
	 * get the name of this operator
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * set the name of this operator
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}
}
