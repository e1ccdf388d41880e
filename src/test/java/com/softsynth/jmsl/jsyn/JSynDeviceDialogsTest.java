/*
 * Opens the device dialogs with the Swing view factory and checks them through their components.
 * find walks a container depth first, collecting components of a given type. waitForWindow polls
 * the open windows up to 100 times, 50 ms apart, for a showing window of a class. closeWindows
 * disposes every window after each test, so none carries into the next.
 */
package com.softsynth.jmsl.jsyn;

import static org.junit.Assert.*;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.view.JSynDeviceSelector;
import com.softsynth.jmsl.view.JSynInitDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The device dialogs of the older engine open and set the device's choices. */
public class JSynDeviceDialogsTest
{
	@After
	public void closeWindows()
	{
		for (Window w : Window.getWindows())
			w.dispose();
	}

	private static <T> List<T> find(Container c, Class<T> type, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	private static Window waitForWindow(Class type) throws InterruptedException
	{
		// The wait is at most about 5 s before an AssertionError.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no window of " + type);
	}

	@Test
	public void deviceSelectorListsDevicesWithChannels() throws Exception
	{
		JMSL.setViewFactory(new ViewFactorySwing());
		JSynDeviceSelector inputs = new JSynDeviceSelector("in", JSynDeviceSelector.INPUT_MODE);
		JSynDeviceSelector outputs = new JSynDeviceSelector("out", JSynDeviceSelector.OUTPUT_MODE);
		assertEquals(1, inputs.getItemCount()); // the output-only device has no input channels
		assertEquals(2, outputs.getItemCount());
		outputs.selectChoiceItem(1);
		assertEquals(1, outputs.getDeviceID());
		// A device id of -1 yields 0 channels.
		assertEquals(0, inputs.getNumChannels(-1));
	}

	@Test
	public void initDialogSetsTheDeviceChoices() throws Exception
	{
		JMSL.setViewFactory(new ViewFactorySwing());
		final Frame owner = (Frame) JMSL.getViewFactory().createFrame().getComponent();
		// setVisible runs on a thread of its own because it blocks until the dialog closes;
		// main.join below relies on that.
		Thread main = new Thread(() -> new JSynInitDialog(owner, JSynMusicDevice.instance()).setVisible(true));
		main.start();
		final Dialog dialog = (Dialog) waitForWindow(Dialog.class);
		final JSynMusicDevice device = JSynMusicDevice.instance();
		// The components are read and clicked on the event thread. An assertion error inside
		// reaches the test wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			List<JToggleButton> boxes = find(dialog, JToggleButton.class, new ArrayList<JToggleButton>());
			assertEquals(5, boxes.size()); // three flag choices, two frame rates
			boxes.get(2).doClick();
		});
		// The device's flags read back as 32 once the third toggle has been clicked.
		assertEquals(32, device.getFlags());
		SwingUtilities.invokeAndWait(() -> {
			List<JButton> buttons = find(dialog, JButton.class, new ArrayList<JButton>());
			// The close button is taken to be the last JButton in traversal order.
			buttons.get(buttons.size() - 1).doClick(); // close
		});
		main.join(5000);
		assertFalse(main.isAlive());
		assertFalse(dialog.isShowing());
	}
}
