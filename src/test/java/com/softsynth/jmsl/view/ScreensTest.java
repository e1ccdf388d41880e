/*
 * Opens screens of the view package under the Swing view factory and checks one behaviour of each:
 * the rows made by DimValueEditPanel.main, BooleanDialog's OK button, DimensionPanel's add button
 * and ClockTicker's text. Components are shown in a PVFrameAdapter, and waitFor pumps the event
 * queue until a condition holds or five seconds pass. tearDown disposes every frame on the event
 * thread, so that each test finds only its own windows.
 */
package com.softsynth.jmsl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.swing.PVFrameSwing;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.JMSL;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The screens of the view package open and work through the view toolkit. */
public class ScreensTest
{
	private final List<Frame> frames = new ArrayList<Frame>();

	@Before
	public void setUp()
	{
		JMSL.setViewFactory(new ViewFactorySwing());
	}

	@After
	public void tearDown() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) f.dispose();
		});
	}

	private PVFrame show(Component content) throws Exception
	{
		// The frame is created on the calling thread, while adding, packing and showing happen on
		// the event thread; show returns only once the content is on screen.
		PVFrame frame = new PVFrameAdapter("test");
		EventQueue.invokeAndWait(() -> {
			frame.add(content);
			frame.pack();
			frame.setVisible(true);
		});
		waitFor(() -> content.isShowing());
		return frame;
	}

	@Test
	public void dimValueEditPanelMainShowsOneRowPerDimension() throws Exception
	{
		// main builds its own frame. The visible PVFrameSwing found afterwards is taken to be that
		// frame, which depends on tearDown having disposed the earlier ones.
		EventQueue.invokeAndWait(() -> DimValueEditPanel.main(new String[0]));
		Frame shown = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof PVFrameSwing && f.isVisible()) shown = f;
		assertTrue(shown != null);
		final Frame frame = shown;
		waitFor(() -> frame.isShowing());
		Container rows = ((PVFrameSwing) frame).getContentPane();
		// One row for each dimension of the default name space.
		assertEquals(DefaultDimensionNameSpace.instance().dimension(), rows.getComponentCount());
	}

	@Test
	public void booleanDialogOkAccepts() throws Exception
	{
		PVFrame owner = show(new PVLabelAdapter("owner").getComponent());
		BooleanDialog dialog = new BooleanDialog((Frame) owner.getComponent(), "Question", "Go on?");
		// Showing a modal dialog doesn't return until the dialog closes, so it is queued and the
		// test waits for the dialog to appear.
		EventQueue.invokeLater(() -> dialog.setVisible(true)); // modal
		waitFor(() -> dialog.getComponent().isShowing());
		EventQueue.invokeAndWait(() -> ((AbstractButton) dialog.okButton.getComponent()).doClick());
		waitFor(() -> !dialog.getComponent().isShowing());
		assertTrue(dialog.getExitFlag());
	}

	@Test
	public void dimensionPanelAddButtonAddsADimension() throws Exception
	{
		DimensionPanel panel = new DimensionPanel(DefaultDimensionNameSpace.instance());
		show(panel.getComponent());
		int before = panel.getDimensionNameSpace().dimension();
		// findButton returns the first button in depth-first order, which is taken here as the add
		// button.
		AbstractButton add = findButton((Container) panel.getComponent());
		EventQueue.invokeAndWait(() -> add.doClick());
		assertEquals(before + 1, panel.getDimensionNameSpace().dimension());
	}

	@Test
	public void clockTickerShowsTimeLeftThenTimeGone() throws Exception
	{
		PVLabel display = new PVLabelAdapter("--:--:--");
		show(display.getComponent());
		// 3662 seconds is 01:01:02. With repeatCount 3, counting down shows 3662 - 3 = 3659
		// seconds, that is 01:00:59; counting up shows the 3 seconds gone.
		ClockTicker ticker = new ClockTicker(3600 + 62, display);
		ticker.repeatCount = 3;
		ticker.repeat(0.0);
		assertEquals("01:00:59", display.getText());
		ticker.setCountDown(false);
		ticker.repeat(0.0);
		assertEquals("00:00:03", display.getText());
	}

	/**
	 * A depth-first search that returns null when the tree holds no button.
	 */
	private static AbstractButton findButton(Container c)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton) return (AbstractButton) child;
			if (child instanceof Container)
			{
				AbstractButton b = findButton((Container) child);
				if (b != null) return b;
			}
		}
		return null;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 5000;
		while (true)
		{
			// An empty task runs through the event queue first, so pending GUI work is done before
			// the condition is read.
			EventQueue.invokeAndWait(() -> {});
			if (condition.call()) return;
			// The timeout is checked after the condition, so a condition that turns true on the
			// last pass still passes.
			assertFalse("timed out", System.currentTimeMillis() > end);
			Thread.sleep(20);
		}
	}
}
