package com.softsynth.jmsl.view;

import com.softsynth.jmsl.DimensionNameSpace;

import java.awt.GridLayout;

/**
 * Edits an array of values, one per dimension of a DimensionNameSpace, eg. the data of one event.
 * Shows one DimValueEditPanel per dimension, which keeps its value within the dimension's limits.
 * @see DimValueEditPanel
 */
public class DimensionNameSpaceValuesEditorPanel extends PVPanelAdapter
{
	private double[] values;
	private DimValueEditPanel[] rows;

	/**
	 * @param dimSpace names and limits of the dimensions
	 * @param values one value per dimension; edited in place
	 */
	public DimensionNameSpaceValuesEditorPanel( DimensionNameSpace dimSpace, double[] values )
	{
		this.values = values;
		setLayout( new GridLayout( 0, 1 ) );
		rows = new DimValueEditPanel[dimSpace.dimension()];
		for( int i = 0; i < rows.length; i++ )
		{
			rows[i] = new DimValueEditPanel( this, dimSpace, i, values[i] );
			add( rows[i].getComponent() );
		}
	}

	/** Called by a row when its value was changed by the user. */
	public void notifyValueChanged( DimValueEditPanel row )
	{
		values[row.getDimension()] = row.getValue();
	}

	/** @return the edited values */
	public double[] getValues()
	{
		return values;
	}
}
