/*
 * Tests widgets from the AWT and Swing view factories. checkFrame builds a frame on the event
 * dispatch thread, waits until it shows, then clicks with a Robot and polls listener counters. The
 * scrollbar test drives a PVScrollbar with synthetic mouse events. Other tests check radio groups,
 * and check that raised guard settings leave the MusicJob suppressed flag, selection and alignment
 * as expected. PortView's view factory is a shared static setting, so each test sets it and
 * tearDown clears it.
 */
package com.lorvolix.portview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvolix.portview.awt.ViewFactoryAWT;
import com.lorvolix.portview.swing.PVRadioGroupSwing;
import com.lorvolix.portview.swing.SafeJCheckBoxMenuItem;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.MusicJob;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/** Widgets made by both factories show in a frame and pass user input to their listeners. */
public class ViewFactoryTest
{
    private PVFrame frame;

    @After
    public void tearDown() throws Exception
    {
	// Disposal runs on the event dispatch thread, and only if a frame test built a frame.
	if( frame != null ) EventQueue.invokeAndWait(() -> ((Window) frame.getComponent()).dispose());
	PortView.setViewFactory(null);
    }

    @Test
    public void swingFrameShowsWidgetsAndListenersFire() throws Exception
    {
	checkFrame(new ViewFactorySwing());
    }

    @Test
    public void awtFrameShowsWidgetsAndListenersFire() throws Exception
    {
	checkFrame(new ViewFactoryAWT());
    }

    /**
     * The widget references are fields because the lambda run by invokeAndWait can assign fields
     * but not local variables.
     */
    private PVButton button;
    private PVLabel label;
    private PVCheckbox checkbox;
    private PVChoice choice;
    private PVScrollbar scrollbar;

    private void checkFrame(final ViewFactory factory) throws Exception
    {
	PortView.setViewFactory(factory);
	// The counters are atomic because the listeners run on the event dispatch thread while the
	// test thread reads them.
	final AtomicInteger actions = new AtomicInteger();
	final AtomicInteger items = new AtomicInteger();
	// invokeAndWait builds every widget on the event dispatch thread and returns only after
	// frame.setVisible has run.
	EventQueue.invokeAndWait(() -> {
	    frame = factory.createFrame("portview");
	    PVPanel panel = factory.createPanel();
	    panel.setLayout(new FlowLayout());
	    button = factory.createButton("Press");
	    label = factory.createLabel("label text that is long enough");
	    checkbox = factory.createCheckbox("Check", false);
	    choice = factory.createChoice();
	    choice.addChoiceItem("one");
	    choice.addChoiceItem("two");
	    PVTextField field = factory.createTextField("12", 6);
	    scrollbar = new PVScrollbar(50, 0, 100);
	    scrollbar.setSize(120, 20);
	    scrollbar.addPVScrollbarListener(new ScrollbarLabelListener(label));
	    button.addActionListener(e -> actions.incrementAndGet());
	    checkbox.addItemListener(e -> items.incrementAndGet());
	    panel.add(button.getComponent());
	    panel.add(label.getComponent());
	    panel.add(checkbox.getComponent());
	    panel.add(choice.getComponent());
	    panel.add(field.getComponent());
	    panel.add(scrollbar.getComponent());
	    frame.add(panel.getComponent());
	    frame.pack();
	    frame.setVisible(true);
	});
	// Robot clicks need on-screen positions, so the test waits until both widgets are showing.
	waitFor(() -> scrollbar.getComponent().isShowing() && button.getComponent().isShowing());
	assertEquals("one", choice.getSelectedChoiceItem());

	Robot robot = new Robot();
	robot.setAutoDelay(30);
	robot.waitForIdle();
	// An x of -1 clicks the button at its middle; the checkbox below is clicked 8 pixels in from
	// its left edge.
	clickUntil(robot, button.getComponent(), -1, () -> actions.get() > 0);
	clickUntil(robot, checkbox.getComponent(), 8, () -> items.get() > 0);
	// Each delivered click toggles the checkbox, and a retry may add clicks, so an odd number of
	// item events must leave it checked.
	assertEquals(items.get() % 2 == 1, checkbox.getState());

	// right arrow: one line up, the label follows
	Component sb = scrollbar.getComponent();
	// width - 3 puts the click on the right arrow, and the test then waits for the label text to
	// show the new value.
	clickUntil(robot, sb, sb.getWidth() - 3, () -> scrollbar.getValue() > 50);
	final String value = "" + scrollbar.getValue();
	waitFor(() -> label.getText().contains(value));
    }

    /** Clicks the component at x (its middle if -1), again while a fresh window misses the click. */
    private static void clickUntil(Robot robot, Component c, int x, Callable<Boolean> done) throws Exception
    {
	// Makes up to three clicks, each followed by about one second of polling: 50 rounds of 20 ms.
	for( int attempt = 0; attempt < 3; attempt++ )
	{
	    Point p = c.getLocationOnScreen();
	    robot.mouseMove(p.x + (x < 0 ? c.getWidth() / 2 : x), p.y + c.getHeight() / 2);
	    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
	    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	    robot.waitForIdle();
	    for( int i = 0; i < 50; i++ )
	    {
		// An empty invokeAndWait returns only after the events queued before it, including the
		// click, have been handled.
		EventQueue.invokeAndWait(() -> {});
		if( done.call() ) return;
		Thread.sleep(20);
	    }
	}
	assertTrue("click not delivered", done.call());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
	// The condition gets five seconds, and the assertion fails the test once the deadline passes.
	long end = System.currentTimeMillis() + 5000;
	while( true )
	{
	    EventQueue.invokeAndWait(() -> {});
	    if( condition.call() ) return;
	    assertTrue("timed out", System.currentTimeMillis() < end);
	    Thread.sleep(20);
	}
    }

    private static void press(PVScrollbar sb, int x)
    {
	Component c = sb.getComponent();
	// The events are dispatched straight to the component at (x, 5) with time zero, no modifiers
	// and a click count of 1, so no screen or Robot is needed.
	c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false));
	c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false));
    }

    @Test
    public void scrollbarStepsByLineAndPageWithinLimitsAndOnlyWhenEnabled() throws Exception
    {
	PortView.setViewFactory(new ViewFactorySwing());
	PVScrollbar sb = new PVScrollbar(96, 0, 100);
	sb.setSize(200, 20);
	final int[] heard = new int[1];
	sb.addPVScrollbarListener(s -> heard[0]++);
	sb.setPageIncrement(10);
	sb.setLineIncrement(2);
	press(sb, 199);		// right arrow
	assertEquals(98, sb.getValue());
	press(sb, 199);
	press(sb, 199);		// stops at the maximum, unheard
	assertEquals(100, sb.getValue());
	assertEquals(2, heard[0]);
	// A press left of the thumb steps a page down, from 100 to 90, and is the third notification.
	press(sb, 30);		// left of the thumb: one page down
	assertEquals(90, sb.getValue());
	// setValue clips -5 to the minimum 0 without notifying, so the count stays at 3.
	sb.setValue(-5);	// set from code: clipped, not told
	assertEquals(0, sb.getValue());
	assertEquals(3, heard[0]);
	// While the scrollbar is disabled, a press leaves the value at 0.
	sb.setEnabled(false);
	press(sb, 199);
	assertEquals(0, sb.getValue());
    }

    @Test
    public void radioGroupKeepsOneCheckboxSelectedInBothFactories() throws Exception
    {
	ViewFactory[] factories = { new ViewFactoryAWT(), new ViewFactorySwing() };
	for( ViewFactory f : factories )
	{
	    PVRadioGroup group = f.createRadioGroup();
	    PVCheckbox a = f.createCheckbox("a", group, true);
	    PVCheckbox b = f.createCheckbox("b", group, false);
	    Component c = b.getComponent();
	    // Selecting b through the underlying AWT Checkbox or Swing button, not the wrapper, must
	    // still clear a.
	    if( c instanceof Checkbox ) ((Checkbox) c).setState(true); else ((AbstractButton) c).setSelected(true);
	    assertFalse(a.getState());
	    assertTrue(b.getState());
	}
    }

    @Test
    public void raisedGuardsChangeNoPaintingSelectionOrAlignment() throws Exception
    {
	// The flag is saved so the finally block can restore this shared setting.
	boolean suppressed = MusicJob.isSuppressed();
	ViewFactorySwing.setGuardLevel(1);
	ViewFactoryAWT.setGuardFlag(true);
	Frame holder = new Frame();
	try
	{
	    for( ViewFactory f : new ViewFactory[] { new ViewFactorySwing(), new ViewFactoryAWT() } )
	    {
		PortView.setViewFactory(f);
		PVScrollbar sb = new PVScrollbar(50, 0, 100);
		holder.add(sb.getComponent());
		holder.pack();		// displayable, so the AWT canvas has its image
		// Painting into an offscreen image with the guards raised must not change MusicJob's
		// suppressed flag; the factory's class name labels any failure.
		sb.getComponent().paint(new BufferedImage(100, 16, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(f.getClass().getSimpleName(), suppressed, MusicJob.isSuppressed());
	    }
	    ViewFactory swing = new ViewFactorySwing();
	    PVRadioGroup group = swing.createRadioGroup();
	    PVCheckbox a = swing.createCheckbox("a", group, false);
	    swing.createCheckbox("b", group, false);
	    // With no checkbox chosen yet, the Swing group reports null; after a is selected through
	    // its button, it reports a.
	    assertEquals(null, ((PVRadioGroupSwing) group).getSelectedCheckbox());
	    ((AbstractButton) a.getComponent()).setSelected(true);
	    assertEquals(a, ((PVRadioGroupSwing) group).getSelectedCheckbox());

	    PVLabel awtLabel = new ViewFactoryAWT().createLabel("x");
	    PVLabel swingLabel = swing.createLabel("x");
	    // Alignment 1, set while the guards are raised, is expected to leave both labels left
	    // aligned.
	    awtLabel.setAlignment(1);
	    swingLabel.setAlignment(1);
	    assertEquals(Label.LEFT, ((Label) awtLabel.getComponent()).getAlignment());
	    assertEquals(JLabel.LEFT, ((JLabel) swingLabel.getComponent()).getHorizontalAlignment());
	}
	finally
	{
	    // The finally block disposes the holder and restores the suppressed flag and both static
	    // guards even when an assertion fails, so later tests start from the usual state.
	    holder.dispose();
	    MusicJob.setSuppressed(suppressed);
	    ViewFactorySwing.setGuardLevel(0);
	    ViewFactoryAWT.setGuardFlag(false);
	}
    }

    @Test
    public void menuItemsWithShortcutOrCheckLeaveTheGuardsAlone() throws Exception
    {
	boolean suppressed = MusicJob.isSuppressed();
	// Clearing the flag first makes the checks below start from a known state.
	MusicJob.setSuppressed(false);
	try
	{
	    new ViewFactoryAWT().createMenuItem("Open", 'O');
	    new SafeJCheckBoxMenuItem("Loop", true);
	    // Creating a menu item with a shortcut and a checked SafeJCheckBoxMenuItem must leave the
	    // AWT guard flag off and the Swing guard level at zero.
	    assertFalse(ViewFactoryAWT.getGuardFlag());
	    assertEquals(0, ViewFactorySwing.getGuardLevel());
	}
	finally
	{
	    MusicJob.setSuppressed(suppressed);
	    ViewFactorySwing.setGuardLevel(0);
	    ViewFactoryAWT.setGuardFlag(false);
	}
    }
}
