package com.softsynth.jmsl.util;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/** An operation on the range of a MusicShape selected in a MusicShapeEditor.
 * The editor shows one button per operator, labelled with the operator's name,
 * and calls operate() when it is pressed, then redraws.
 * The range and dimension are read from the editor: getRangeStartIndex(),
 * getRangeEndIndex() (-1 when nothing is selected) and getDimension().
 * @see MusicShapeEditor
 */
public interface MusicShapeEditorOperator
{
	/** Change the shape shown in the editor. */
	public void operate( MusicShapeEditor editor, MusicShape shape );

	/** Name of the operation. */
	public String getName();

	/** The name should be a brief description. */
	public void setName( String name );
}
