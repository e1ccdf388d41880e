package com.softsynth.jmsl.view;

/**
 * Holder of DimValueEditPanel rows, which tell it of each value the user sets.
 * Nothing in the tree makes one yet: DimValueEditPanel.main passes none.
 * @see DimValueEditPanel
 */
public class DimensionNameSpaceValuesEditorPanel
{
	/** Called by a row when its value was changed by the user. */
	public void notifyValueChanged( DimValueEditPanel row )
	{
	}
}
