/*
 * Drives a DimValueEditPanel row and a PanAmpPanel through their Swing components, with the Swing
 * view factory set before each test. The row test types into the text field and clicks the
 * scrollbar's right arrow. It checks that the text, the value and the scrollbar position stay in
 * step, and that out-of-range or unparsable text is refused. The fader test sends System.out to a
 * buffer to capture what PanAmpLogger prints for each change.
 */
package com.softsynth.jmsl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvolix.portview.PVScrollbar;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.DimensionNameSpaceAdapter;
import com.softsynth.jmsl.JMSL;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** A dimension value row and the mixer fader panel with its logger. */
public class EditorPanelsTest
{
	@Before
	public void setUp()
	{
		JMSL.setViewFactory(new ViewFactorySwing());
	}

	/** Click near the right end of a scrollbar: its right arrow moves it up one step. */
	static void clickRightArrow(PVScrollbar sb)
	{
		Component c = sb.getComponent();
		// A press and a release at the same point, two pixels in from the right edge, make one
		// click on the arrow.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, 0, sb.getImgWidth() - 2, 5, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0L, 0, sb.getImgWidth() - 2, 5, 1, false));
	}

	@Test
	public void valueRowKeepsItsValueWithinTheLimits() throws Exception
	{
		DimensionNameSpaceAdapter space = new DimensionNameSpaceAdapter();
		for (int i = 0; i < 5; i++)
		{
			space.setDimensionName(i, "d" + i);
			space.setLimits(i, 0.0, 2.0);
		}
		// Dimension 4 has limits 0 to 2, and the row starts at 0.5.
		DimValueEditPanel row = new DimValueEditPanel(null, space, 4, 0.5); // as DimValueEditPanel.main makes them
		JTextField field = (JTextField) row.valueField.getComponent();

		// invokeAndWait runs the edit on the event thread and returns only after the action
		// listener has handled it.
		EventQueue.invokeAndWait(() -> { field.setText("1.5"); field.postActionEvent(); });
		assertEquals(1.5, row.getValue(), 0.0);
		// 1.5 is three quarters of the way from 0 to 2, which is 75 on a scrollbar that runs from
		// 0 to 100.
		assertEquals(75, row.scrollbar.getValue());

		// 2.5 is above the upper limit, -1 is below the lower one and abc is not a number; each is
		// refused and the field shows 1.5 again.
		for (String bad : new String[] { "2.5", "-1", "abc" })
		{
			EventQueue.invokeAndWait(() -> { field.setText(bad); field.postActionEvent(); });
			assertEquals("1.5", field.getText());
			assertEquals(1.5, row.getValue(), 0.0);
		}

		clickRightArrow(row.scrollbar);
		// One arrow step is 2/100 of the range: scrollbar 76 gives 1.52.
		assertEquals(1.52, row.getValue(), 1.0e-9);
		assertEquals("1.52", field.getText());
	}

	@Test
	public void faderChangesReachTheLoggerWithTheFaderIndex() throws Exception
	{
		// Restarting the numbering gives the second panel index 1, which every log line is matched
		// against.
		PanAmpPanel.resetIndex();
		new PanAmpPanel(0.5, 0.5, new PanAmpLogger());
		PanAmpPanel second = new PanAmpPanel(0.3, 0.8, new PanAmpLogger());
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The stream flushes automatically, so each logged line reaches the buffer before
		// System.out is restored.
		System.setOut(new PrintStream(log, true));
		try
		{
			clickRightArrow(second.panScrollbar);
			clickRightArrow(second.ampScrollbar);
			EventQueue.invokeAndWait(() -> ((AbstractButton) second.muteCheckbox.getComponent()).doClick());
		} finally
		{
			System.setOut(out);
		}
		// \R splits on any kind of line break, so the count holds whatever the platform's line
		// separator is.
		String[] lines = log.toString().trim().split("\\R");
		assertEquals(3, lines.length);
		// The pan click moves pan from 0.3 to 0.31 while amp stays 0.8; the amp click then makes
		// amp 0.81; the mute click logs true.
		assertTrue(lines[0], lines[0].matches(".*1.*0\\.31.*0\\.8.*"));
		assertTrue(lines[1], lines[1].matches(".*1.*0\\.31.*0\\.81.*"));
		assertTrue(lines[2], lines[2].matches(".*1.*true.*"));
	}
}
