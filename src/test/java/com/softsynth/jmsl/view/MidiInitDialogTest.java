/*
 * Exercises MidiInitPanel in two ways. Through MidiIO.edit on the JavaSound MidiIO, a background
 * thread holds the modal dialog while the test finds its combo boxes, changes the output and
 * presses OK. Directly, on an anonymous MidiIO that lists no usable output. Helpers walk the
 * component tree, poll the open windows for a newly shown dialog and queue button clicks on the
 * event thread. The first test leaves the chosen names as the preferred devices of the shared
 * MidiIO_JavaSound instance.
 */
package com.softsynth.jmsl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.midi.MidiIO;
import com.softsynth.jmsl.midi.MidiIO_JavaSound;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.javasound.LoopbackMidiDevice;

/** MidiIO.edit opens the MidiInitDialog: it lists the MIDI devices and makes the chosen ones the preferred devices. */
public class MidiInitDialogTest
{
	/**
	 * A depth-first walk that adds every component of the given type, the root included, in tree
	 * order. The first test relies on that order to tell the input box, found first, from the
	 * output box.
	 */
	static <T> List<T> find( Component c, Class<T> type, List<T> found )
	{
		if( type.isInstance( c ) ) found.add( type.cast( c ) );
		if( c instanceof Container )
			for( Component child : ((Container) c).getComponents() ) find( child, type, found );
		return found;
	}

	/** Wait for a showing dialog other than the given one. */
	static Dialog waitForDialog( Dialog other ) throws InterruptedException
	{
		// Polls up to 500 times at 10 ms intervals, about five seconds in all. It returns the
		// first showing dialog that is not other; passing null accepts any dialog.
		for( int i = 0; i < 500; i++ )
		{
			for( Window w : Window.getWindows() )
				if( w instanceof Dialog && w.isShowing() && w != other ) return (Dialog) w;
			Thread.sleep( 10 );
		}
		throw new AssertionError( "no dialog shown" );
	}

	static List<String> items( JComboBox box )
	{
		List<String> list = new ArrayList<String>();
		for( int i = 0; i < box.getItemCount(); i++ ) list.add( box.getItemAt( i ).toString() );
		return list;
	}

	/** Press the OK button of the MIDI dialog. */
	static void pressOK( Container c ) throws Exception
	{
		for( final AbstractButton b : find( c, AbstractButton.class, new ArrayList<AbstractButton>() ) )
		{
			if( "OK".equals( b.getText() ) )
			{
				// The click is queued rather than waited for, so the caller can go on to join the
				// editor thread.
				SwingUtilities.invokeLater( new Runnable() { public void run() { b.doClick(); } } );
				return;
			}
		}
		throw new AssertionError( "no OK button" );
	}

	@Test
	public void editListsDevicesAndSetsTheChosenOnes() throws Exception
	{
		final MidiIO_JavaSound io = MidiIO_JavaSound.instance();
		JMSL.midi = io; // as MidiIO registers itself when made (another test may have cleared it)
		// With no preferred input set, the input kept after OK is the one the input box shows by
		// default, which the test expects to be the loopback device.
		io.setInDevice( (String) null );
		io.setOutDevice( LoopbackMidiDevice.NAME.toUpperCase() ); // preferred: preselected, any case
		// edit returns only when the dialog closes, so it runs on its own thread while the test
		// drives the dialog.
		Thread editor = new Thread( new Runnable() { public void run() { io.edit( new Frame() ); } } );
		editor.start();
		Dialog dialog = waitForDialog( null );

		List<JComboBox> boxes = find( dialog, JComboBox.class, new ArrayList<JComboBox>() );
		assertEquals( 2, boxes.size() );
		final JComboBox inputs = boxes.get( 0 ), outputs = boxes.get( 1 );
		assertTrue( items( inputs ).contains( LoopbackMidiDevice.NAME ) );
		assertTrue( items( outputs ).contains( LoopbackMidiDevice.NAME ) );
		// An empty name must not appear among the outputs.
		assertTrue( !items( outputs ).contains( "" ) );
		assertEquals( LoopbackMidiDevice.NAME, outputs.getSelectedItem() );

		// Choose another output (the JDK synthesizer): the panel tries to open it, which stops at the licence gate with an alert.
		final String other = items( outputs ).get( items( outputs ).indexOf( LoopbackMidiDevice.NAME ) == 0 ? 1 : 0 );
		// other is the first entry, or the second one when the loopback device is listed first.
		// Selecting it on the event thread starts the open attempt that raises the alert.
		SwingUtilities.invokeLater( new Runnable() { public void run() { outputs.setSelectedItem( other ); } } );
		final Dialog alert = waitForDialog( dialog );
		SwingUtilities.invokeLater( new Runnable() { public void run() { alert.dispose(); } } );
		// Waits up to about five seconds for the alert to close before OK is pressed.
		for( int i = 0; i < 500 && alert.isShowing(); i++ ) Thread.sleep( 10 );

		pressOK( dialog );
		// Gives edit up to five seconds to return; the next assertion fails if it is still
		// running.
		editor.join( 5000 );
		assertTrue( !editor.isAlive() );
		// The failed open does not stop the new choice being kept as the preferred output.
		assertEquals( other, io.getPreferredOutDevName() );
		assertEquals( LoopbackMidiDevice.NAME, io.getPreferredInDevName() );
	}

	@Test
	public void panelIsBuiltWhenNoOutputDeviceIsListed() throws Exception
	{
		// Creating a MidiIO replaces JMSL.midi, so the old one is put back in finally for the
		// other tests.
		MidiIO old = JMSL.midi;
		try
		{
			new MidiIO() { // becomes JMSL.midi: one input, no output
				public boolean openDevices( int in, int out ) { return false; }
				public boolean closeDevices() { return true; }
				public void synchClocks() {}
				public void sendMessage( int status, int data1, int data2 ) {}
				public void sendMessage( double time, int status, int data1, int data2 ) {}
				public String[] getInputDeviceNames() { return new String[] { "in" }; }
				// The only output name is empty. The panel treats this as having no output:
				// outDeviceName stays null and the play button is disabled.
				public String[] getOutputDeviceNames() { return new String[] { "" }; }
				public void startListening() {}
				public void stopListening() {}
				public void sysex( double time, byte[] data ) {}
			};
			MidiInitPanel panel = new MidiInitPanel();
			assertNull( panel.outDeviceName );
			assertEquals( "in", panel.inDeviceName );
			assertFalse( panel.playButton.getComponent().isEnabled() );
		}
		finally
		{
			JMSL.midi = old;
		}
	}
}
