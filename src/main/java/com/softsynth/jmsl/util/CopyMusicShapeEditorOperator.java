package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/** MusicShapeEditorOperator that copies a segment of a MusicShape to the editor buffer.
*/
public class CopyMusicShapeEditorOperator implements MusicShapeEditorOperator {
	private String name;
	
	
	public CopyMusicShapeEditorOperator () {
		setName(defaultName);
	}

	/** Copy the selection to the buffer.
	*/
	@Override
	public void operate( MusicShapeEditor editor, MusicShape shape)
	{
		
		if ( (editor.getRangeStartIndex() != -1)
		&&   (editor.getRangeEndIndex() != -1)
		&&   (Limits.within( editor.getDimension(), 0, shape.dimension()-1))
		)
		{
			MusicShape ms = new MusicShape( shape ) ;

			for (int i=editor.getRangeStartIndex(); i<=editor.getRangeEndIndex(); i++)
				ms.add( shape.get( i ) );
			// load the global buffer with the new material
			if (MusicShapeEditor.bufferSize() == 0) // No buffers?
				MusicShapeEditor.toBuffer(ms); // Put in active buffer.
			else
				MusicShapeEditor.toBuffer(ms, 0); // Put in buffer 0.
		}
	}

	/** Name of the operation.
	*/
	@Override
	public String getName() {return name;}

	/** The name should be a brief description.
	*/
	@Override
	public void setName(String s) { name = s; }

	private static final String defaultName;
	static
	{
		char[] characters = "".toCharArray();
		int character = 122;
		int next = 0;
		if (characters.length > 0) do
		{
			characters[next] = (char) (characters[next] ^ (character ^ (new int[] {'o', '%', 'k', '\037', '\025', 'V', 'd'}[next % 7])));
			next++;
		} while (next < characters.length);
		defaultName = new String(characters).intern();
	}

}
