/*
 * Builds one fader as a single column: a number label, a pan label and scrollbar, an amp label and
 * scrollbar, and mute and solo boxes. The fader registers itself for their events. A scrollbar
 * move updates the stored pan or amp, refreshes the labels and sends both values to the listener,
 * while a checkbox change sends only its new state. The index comes from a static counter shared
 * by every fader, so the numbering depends on the order in which faders are built across the whole
 * program.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVScrollbar;
import com.lorvolix.portview.PVScrollbarListener;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.PanAmpListener;

import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * One mixer fader: a pan and an amplitude scrollbar and mute and solo checkboxes.
 * Each change is passed to the PanAmpListener with the index of this fader.
 * Faders are numbered in the order they are made; call resetIndex() before
 * building a new set of faders.
 */
public class PanAmpPanel extends PVPanelAdapter implements PVScrollbarListener, ItemListener
{
	/**
	 * Index given to the next fader; each constructor takes it and adds one.
	 */
	private static int nextIndex = 0;

	private int index;
	private double pan;
	private double amp;
	private PanAmpListener listener;
	PVLabel nameLabel;
	PVLabel panLabel;
	PVLabel ampLabel;
	PVScrollbar panScrollbar;
	PVScrollbar ampScrollbar;
	PVCheckbox muteCheckbox;
	PVCheckbox soloCheckbox;

	/**
	 * @param pan initial pan, 0.0 = left, 0.5 = center, 1.0 = right
	 * @param amp initial amplitude, 0.0 ... 1.0
	 * @param listener told of every change of this fader
	 */
	public PanAmpPanel( double pan, double amp, PanAmpListener listener )
	{
		index = nextIndex++;
		this.pan = pan;
		this.amp = amp;
		this.listener = listener;
		// Zero rows and one column stack each added widget under the one before.
		setLayout( new GridLayout( 0, 1 ) );
		nameLabel = new PVLabelAdapter( "" + index );
		add( nameLabel.getComponent() );
		panLabel = new PVLabelAdapter( "" );
		add( panLabel.getComponent() );
		// The scrollbars run 0..100 in hundredths, so pan 0.5 starts at 50; anything finer is cut
		// off, so 0.257 starts at 25.
		panScrollbar = new PVScrollbar( (int)(pan * 100.0), 0, 100 );
		panScrollbar.setSize( 100, 20 );
		panScrollbar.setPageIncrement( 10 );
		panScrollbar.setLineIncrement( 1 );
		panScrollbar.addPVScrollbarListener( this );
		add( panScrollbar.getComponent() );
		ampLabel = new PVLabelAdapter( "" );
		add( ampLabel.getComponent() );
		ampScrollbar = new PVScrollbar( (int)(amp * 100.0), 0, 100 );
		ampScrollbar.setSize( 100, 20 );
		ampScrollbar.setPageIncrement( 10 );
		ampScrollbar.setLineIncrement( 1 );
		ampScrollbar.addPVScrollbarListener( this );
		add( ampScrollbar.getComponent() );
		muteCheckbox = JMSL.getViewFactory().createCheckbox( "mute", false );
		muteCheckbox.addItemListener( this );
		add( muteCheckbox.getComponent() );
		soloCheckbox = JMSL.getViewFactory().createCheckbox( "solo", false );
		soloCheckbox.addItemListener( this );
		add( soloCheckbox.getComponent() );
		updateLabels();
	}

	/** Number the next fader made from 0 again. */
	public static void resetIndex()
	{
		nextIndex = 0;
	}

	/** Show the name of what this fader mixes, eg. the Instrument's name. */
	public void setFaderName( String name )
	{
		nameLabel.setText( index + ": " + name );
	}

	private void updateLabels()
	{
		// Truncated to two decimals for display: 0.257 shows as pan 0.25.
		panLabel.setText( "pan " + ((int)(pan * 100.0)) / 100.0 );
		ampLabel.setText( "amp " + ((int)(amp * 100.0)) / 100.0 );
	}

	public void notifyScrollbarValueChanged( PVScrollbar sb )
	{
		// A scrollbar value of 73 gives 0.73, replacing any finer value the fader was built with.
		if( sb == panScrollbar ) pan = panScrollbar.getValue() / 100.0;
		else if( sb == ampScrollbar ) amp = ampScrollbar.getValue() / 100.0;
		else return;
		updateLabels();
		// Both pan and amp are sent, even when only one of them changed.
		listener.panAmpChange( index, pan, amp );
	}

	public void itemStateChanged( ItemEvent event )
	{
		ItemSelectable source = event.getItemSelectable();
		// An event from any other selectable matches neither test and is ignored.
		if( source == muteCheckbox ) listener.muteChange( index, muteCheckbox.getState() );
		if( source == soloCheckbox ) listener.soloChange( index, soloCheckbox.getState() );
	}
}
