/*
 * Modal editor around a DimensionPanel with OK and Cancel buttons. Both buttons lead to
 * actionPerformed, which records the result in the ok flag and closes the dialog. OK first asks
 * the panel to validate every dimension, and any exception keeps the dialog open with ok
 * unchanged. Callers read isOk() and getDimensionNameSpace() after the modal show returns. The
 * name space is read from the panel at that moment, so it holds the edits whether or not OK was
 * pressed.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.JMSL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog for editing the names, defaults and limits of the dimensions of a
 * DimensionNameSpace, and for adding or removing dimensions.
 * After setVisible(true) returns, isOk() tells whether the user accepted the changes,
 * and getDimensionNameSpace() returns the edited name space.
 * OK is refused while a dimension's values are invalid.
 * @see DimensionPanel
 */
public class DimensionNameSpaceEditorDialog extends PVDialogAdapter implements ActionListener
{
	DimensionPanel dimensionPanel;
	PVButton okButton;
	PVButton cancelButton;
	/**
	 * False unless OK was pressed and validation passed.
	 */
	private boolean ok = false;

	public DimensionNameSpaceEditorDialog( Frame parent, DimensionNameSpace space )
	{
		super( parent, true );
		setTitle( "Dimensions" );
		setFrameLayout( new BorderLayout() );
		dimensionPanel = new DimensionPanel( space );
		add( BorderLayout.CENTER, dimensionPanel.getComponent() );
		PVPanel buttonPanel = JMSL.getViewFactory().createPanel();
		buttonPanel.setLayout( new FlowLayout() );
		okButton = JMSL.getViewFactory().createButton( "OK" );
		buttonPanel.add( okButton.getComponent() );
		cancelButton = JMSL.getViewFactory().createButton( "Cancel" );
		buttonPanel.add( cancelButton.getComponent() );
		add( BorderLayout.SOUTH, buttonPanel.getComponent() );
		okButton.addActionListener( this );
		cancelButton.addActionListener( this );
		pack();
	}

	/** @return true if the dialog was closed with OK */
	public boolean isOk()
	{
		return ok;
	}

	/** @return the name space as edited in the dialog */
	public DimensionNameSpace getDimensionNameSpace()
	{
		return dimensionPanel.getDimensionNameSpace();
	}

	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();
		if( source == okButton )
		{
			try
			{
				dimensionPanel.validateAll();
			} catch( Exception e )
			{
				return; // the panel shows what is wrong; stay open
			}
			ok = true;
		}
		else if( source == cancelButton )
		{
			ok = false;
		}
		else return;
		// Reached only from OK after validation or from Cancel; hiding the modal dialog lets the
		// caller's setVisible(true) return.
		setVisible( false );
		dispose();
	}
}
