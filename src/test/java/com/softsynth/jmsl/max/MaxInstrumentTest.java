/*
 * Tests how a MaxInstrument reports its events, writes the XML for its extra dimensions and edits
 * its dimensions in a dialog. Event kinds reach a static host callback that is set through
 * setJmslInstrumentToMax. Because that callback is shared static state, tearDown clears it after
 * every test. writeSpecialXMLTags emits one line per dimension above the standard ones. The dialog
 * test runs the modal edit on its own thread, polls until the Dialog is showing, then changes its
 * fields on the event queue and closes it with OK.
 */
package com.softsynth.jmsl.max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.JMSL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** MaxInstrument: events handed to the host, the edit dialog, the XML tags of its extra dimensions. */
public class MaxInstrumentTest
{
	@After
	public void tearDown()
	{
		// The lambda from one test captures that test's list, so clearing the callback keeps later
		// tests from writing into it.
		MaxInstrument.setJmslInstrumentToMax(null);
	}

	@Test
	public void onOffPlayUpdateSendTheEventToTheHost()
	{
		List<double[]> sent = new ArrayList<double[]>();
		// The recorded row is tick, second argument, data[1] (pitch 60), data[4] and insIndex. The
		// caller passes data[4] as 0, yet the assertions expect a MAX_INS_* kind in that slot, so
		// the instrument writes the event kind into data[4] before it calls the host.
		MaxInstrument.setJmslInstrumentToMax((tick, duration, data, insIndex) ->
			sent.add(new double[] { tick, duration, data[1], data[4], insIndex }));
		MaxInstrument ins = new MaxInstrument();
		double[] data = { 0.5, 60, 0.5, 1.0, 0 };
		// play returns its time plus data[0] times the second argument: 1.0 + 0.5 * 2.0 = 2.0.
		assertEquals(2.0, ins.play(1.0, 2.0, data), 1e-9);
		ins.on(3.0, 1.0, data);
		ins.update(4.0, 1.0, data);
		ins.off(5.0, 1.0, data);
		int k = ins.getInsIndex();
		assertEquals(4, sent.size());
		assertArrayEquals(new double[] { 1.0, 2.0, 60, MaxInstrument.MAX_INS_PLAY, k }, sent.get(0), 0);
		assertArrayEquals(new double[] { 3.0, 1.0, 60, MaxInstrument.MAX_INS_ON, k }, sent.get(1), 0);
		assertArrayEquals(new double[] { 4.0, 1.0, 60, MaxInstrument.MAX_INS_UPDATE, k }, sent.get(2), 0);
		assertArrayEquals(new double[] { 5.0, 1.0, 60, MaxInstrument.MAX_INS_OFF, k }, sent.get(3), 0);

		// With no callback, play still returns 2.0 + 0.5 * 2.0 = 3.0, but nothing is sent, so the
		// list stays at four entries.
		MaxInstrument.setJmslInstrumentToMax(null);
		assertEquals(3.0, ins.play(2.0, 2.0, data), 1e-9);
		assertEquals(4, sent.size());
	}

	@Test
	public void writeSpecialXMLTagsWritesEachExtraDimension() throws Exception
	{
		MaxInstrument ins = new MaxInstrument();
		DimensionNameSpace space = ins.getDimensionNameSpace();
		// Index 5 lies beyond the default dimension 4, whose name is read below. Together they
		// make the two lines that writeSpecialXMLTags is expected to print.
		space.setDimensionName(5, "bright");
		space.setLimits(5, -2.0, 10.0);
		space.setDefault(5, 5.5);
		StringWriter out = new StringWriter();
		ins.writeSpecialXMLTags(new PrintWriter(out, true));
		// \R matches any line break, so the split works whether println ends lines with \n or
		// \r\n.
		String[] lines = out.toString().trim().split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].contains("4") && lines[0].contains(space.getDimensionName(4)));
		// The pattern only fixes the order on the line: index, default, low limit, high limit,
		// name. It does not fix the tag syntax around them.
		assertTrue(lines[1], lines[1].matches(".*5.*5\\.5.*-2\\.0.*10\\.0.*bright.*"));
		assertFalse(ins.handleSpecialTag("foreign", new java.util.Hashtable())); // left to the reader
	}

	/**
	 * Searches depth-first and keeps the matches in component order. The dialog test relies on
	 * that order when it picks entries by position with get(0) and get(1).
	 */
	static <T extends Component> List<T> find(Container c, Class<T> cls, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (cls.isInstance(child)) found.add(cls.cast(child));
			if (child instanceof Container) find((Container) child, cls, found);
		}
		return found;
	}

	/**
	 * Polls 250 times at 20 ms, about five seconds, because the dialog opens on the editing thread
	 * and appears only some time after start.
	 */
	static Dialog showingDialog() throws Exception
	{
		for (int i = 0; i < 250; i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void editDialogShowsAndEditsTheDimensions() throws Exception
	{
		// The edit dialog is built through JMSL's view factory, so the Swing factory has to be
		// installed before edit runs.
		JMSL.setViewFactory(new ViewFactorySwing());
		MaxInstrument ins = new MaxInstrument();
		String name = ins.getDimensionNameSpace().getDimensionName(4);
		Frame frame = new Frame();
		Thread editing = new Thread(() -> ins.edit(frame)); // modal: returns when closed
		editing.start();
		Dialog dialog = showingDialog();
		try
		{
			List<String> texts = new ArrayList<String>();
			JTextField nameField = null;
			for (JTextField f : find(dialog, JTextField.class, new ArrayList<JTextField>()))
			{
				texts.add(f.getText());
				if (f.getText().equals(name)) nameField = f;
			}
			// The four fields belong to dimension 4, whose default is 3.0 and whose limits are 0.0
			// and 3.0.
			assertEquals(List.of(name, "3.0", "0.0", "3.0"), texts); // name, default, low, high

			// The name field's parent is the row for that dimension. The second text field in the
			// row is its default.
			JTextField defaultField = find(nameField.getParent(), JTextField.class, new ArrayList<JTextField>()).get(1);
			// invokeAndWait runs the edit on the event dispatch thread and waits for it, so the
			// listener has handled the action before the check below.
			EventQueue.invokeAndWait(() -> { defaultField.setText("7"); defaultField.postActionEvent(); });
			assertEquals("3.0", defaultField.getText()); // outside the limits: refused

			// The row's first button removes the dimension. OK then closes the modal dialog, which
			// lets edit return and the editing thread end.
			JButton remove = find(nameField.getParent(), JButton.class, new ArrayList<JButton>()).get(0);
			EventQueue.invokeAndWait(() -> remove.doClick());
			for (JButton b : find(dialog, JButton.class, new ArrayList<JButton>()))
				if ("OK".equals(b.getText())) EventQueue.invokeAndWait(() -> b.doClick());
			editing.join(5000);
			assertFalse(editing.isAlive());
			// Removing dimension 4 leaves only indices 0 to 3.
			assertEquals(4, ins.getDimensionNameSpace().dimension());
		} finally
		{
			// Disposing in finally keeps a failed assertion from leaving windows open for later
			// tests.
			dialog.dispose();
			frame.dispose();
		}
	}
}
