package com.softsynth.jmsl.util;

import com.softsynth.jmsl.Limits;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.view.MusicShapeEditor;

/**
FitToRangeMusicShapeEditorOperator is an operator that causes the data in the specified dimention of the MusicShape in the specified range to be fit to the
floor and ceiling of the editor.
@see MusicShape
 */

public class FitToRangeMusicShapeEditorOperator implements MusicShapeEditorOperator
{
	/**
	String name that the selector would use to describe this operator.
	*/
	private String name;
	private static final String defaultName;

	static
	{
		char[] c = "".toCharArray();
		int k = 0;
		// XOR-decode with a mask cycling through seven values
		if (c.length > 0) do
		{
			int mask;
			switch (k % 7)
			{
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 1;
					break;
			}
			c[k] = (char) (c[k] ^ (59 ^ mask));
			k++;
		}
		while (k < c.length);
		defaultName = new String(c).intern();
	}
	/**
	Basic constructor that just calls setName() with a preset string.
	*/
	public FitToRangeMusicShapeEditorOperator()
	{
		setName(defaultName);
	}
	@Override
	public void operate(MusicShapeEditor mse,MusicShape ms)
	{
		if(mse.getRangeStartIndex()==-1||mse.getRangeEndIndex()==-1)return;
		if(!Limits.within(mse.getDimension(),0,ms.dimension()-1))return;
		double ceil=mse.getCeiling();
		double floor=mse.getFloor();
		double min=Integer.MAX_VALUE;
		double max=Integer.MIN_VALUE;
		for(int i=mse.getRangeStartIndex();i<=mse.getRangeEndIndex();i++)
		{
			double value=ms.get(i,mse.getDimension());
			min=Math.min(min,value);
			max=Math.max(max,value);
		}

		double range=max-min;
		double scale=(ceil-floor)/range;
		if(range==0)scale=1;

		for(int i=mse.getRangeStartIndex();i<=mse.getRangeEndIndex();i++)
		{
			ms.set(ms.get(i,mse.getDimension())-min,i,mse.getDimension());
		}
		for(int i=mse.getRangeStartIndex();i<=mse.getRangeEndIndex();i++)
		{
			ms.set(ms.get(i,mse.getDimension())*scale,i,mse.getDimension());
		}
		for(int i=mse.getRangeStartIndex();i<=mse.getRangeEndIndex();i++)
		{
			ms.set(ms.get(i,mse.getDimension())+floor,i,mse.getDimension());
		}
	}	
	/**
	method required by MusicShapeEditorOperator interface that returns the name of this operator.
	@see #setName
	*/
	@Override
	public String getName()
	{
		return name;	
	}
	/**
	method required by MusicShapeEditorOperator interface that sets the name of this operator.  This is the operator that the selector will place in the Operator Menu of MusicShapeEditor.
	@see #getName
	*/
	@Override
	public void setName(String s)
	{
		name=s;
	}
}
