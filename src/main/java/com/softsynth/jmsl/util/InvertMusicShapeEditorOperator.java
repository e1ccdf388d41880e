/*
 * Lets a MusicShapeEditor invert one dimension of a MusicShape over the editor's selected index
 * range, around the editor's invert value; the operator's name starts as defaultName and setName
 * can replace it.
 */
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/** an operator that inverts the selected dimension over the selected range of a MusicShape */
public class InvertMusicShapeEditorOperator implements MusicShapeEditorOperator 
{

 private String name;
    
    private static final String defaultName;
    static
    {
        char[] mca = "".toCharArray();
        int n = 0;
        // Each char is XORed with 24 combined with a mask that repeats every 7 positions; the
        // length check keeps the do-while from indexing mca[0] when there are no chars.
        if (mca.length > 0) do
        {
            int mask;
            switch (n % 7)
            {
                case 0: mask = 51; break;
                case 1: mask = 44; break;
                case 2: mask = 82; break;
                case 3: mask = 90; break;
                case 4: mask = 98; break;
                case 5: mask = 42; break;
                default: mask = 90; break;
            }
            mca[n] ^= 24 ^ mask;
        } while (++n < mca.length);
        defaultName = (new String(mca)).intern();
    }

/** creates the operator with its default name */
    public InvertMusicShapeEditorOperator() {
	setName(defaultName);
    }

    @Override
    public void operate(MusicShapeEditor mse, MusicShape ms) {
	// Does nothing unless both range ends are set (not -1) and the editor's dimension lies within
	// 0 to ms.dimension()-1.
	if (mse.getRangeStartIndex() != -1 && mse.getRangeEndIndex() != -1 
	    && Limits.within(mse.getDimension(), 0, ms.dimension() - 1)) {
	    ms.invert(mse.getInvert(), mse.getRangeStartIndex(), 
		      mse.getRangeEndIndex(), mse.getDimension());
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
