/*
 * Tests MusicShapeEditor on the AWT view factory. It uses an eight-element, four-dimension shape
 * whose dimension 1 holds 60, 62 and so on up to 74, and that dimension is the one edited. The
 * private fields canvas, operatorButtons and the value fields are reached by reflection. Mouse
 * events go straight to the canvas, and operator buttons fire through an action event on the event
 * thread. The operator test is one chain in which each step starts from the values the previous
 * step left, and copy and paste share a static buffer that setUp clears.
 */
package com.softsynth.jmsl.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVTextField;
import com.lorvolix.portview.awt.ViewFactoryAWT;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.util.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;

/** The shape editor: drawing, selecting with the mouse, its operator buttons and its PlayLurker. */
public class MusicShapeEditorTest
{
	MusicShapeEditor editor;
	MusicShapeEditorCanvas canvas;
	MusicShape shape;
	static final double EPS = 1.0e-9;

	/**
	 * Looks only at fields declared by the object's own class, not by its superclasses.
	 */
	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Before
	public void setUp() throws Exception
	{
		JMSL.setViewFactory(new ViewFactoryAWT()); // as its main does
		// The canvas is 160 pixels wide, so with eight elements each takes 20 pixels across, which
		// the mouse coordinates below assume.
		editor = new MusicShapeEditor("test", 160, 100);
		canvas = (MusicShapeEditorCanvas) field(editor, "canvas");
		shape = new MusicShape(4);
		for (int i = 0; i < 8; i++)
			shape.add(1.0, 60 + 2 * i, 0.5, 1.0);
		editor.addMusicShape(shape);
		editor.setDimension(1);
		MusicShapeEditor.clearBuffer();
	}

	void mouse(int id, int x, int y, int modifiers)
	{
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0L, modifiers, x, y, 1, false));
	}

	/** Shift-drag from element 2 to element 5 (20 pixels each), spanning most of the height. */
	void selectTwoToFive()
	{
		// x 45 falls in element 2 (pixels 40 to 59) and x 115 in element 5 (pixels 100 to 119).
		// The drag's y values 10 and 90 become the ceiling and floor.
		mouse(MouseEvent.MOUSE_PRESSED, 45, 10, InputEvent.SHIFT_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, 115, 90, InputEvent.SHIFT_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, 115, 90, InputEvent.SHIFT_MASK);
	}

	void run(Class<?> cls, String flagField, Object flag) throws Exception
	{
		// Picks the button whose operator has exactly the given class and, when flagField is
		// given, whose field equals flag; the boxed flag is compared with equals.
		for (Object e : ((Map<?, ?>) field(editor, "operatorButtons")).entrySet())
		{
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
			Object op = entry.getValue();
			if (op.getClass() == cls && (flagField == null || flag.equals(field(op, flagField))))
			{
				PVButton button = (PVButton) entry.getKey();
				Component b = button.getComponent();
				EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
				return;
			}
		}
		throw new AssertionError("no button for " + cls);
	}

	double[] range()
	{
		// Holds the dimension 1 values from the range start to the range end, both included.
		double[] v = new double[editor.getRangeEndIndex() - editor.getRangeStartIndex() + 1];
		for (int i = 0; i < v.length; i++)
			v[i] = shape.get(editor.getRangeStartIndex() + i, 1);
		return v;
	}

	static double[] sorted(double[] v)
	{
		double[] s = v.clone();
		Arrays.sort(s);
		return s;
	}

	int[] pixels()
	{
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		canvas.setSize(160, 100);
		// Paints into an off-screen image the size of the canvas, so that two calls can be
		// compared pixel by pixel.
		canvas.paint(img.getGraphics());
		return img.getRGB(0, 0, 160, 100, null, 0, 160);
	}

	@Test
	public void drawingAndSelectingWithTheMouse()
	{
		// x 5 lies in element 0, and y 0 is the top edge.
		mouse(MouseEvent.MOUSE_PRESSED, 5, 0, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 5, 0, 0);
		assertEquals(74 + 1.4, shape.get(0, 1), EPS); // top of the scale: values plus a tenth of their span
		assertEquals(1.0, shape.get(0, 0), EPS); // other dimensions untouched
		// A plain click only draws and leaves no range selected, which reads as -1.
		assertEquals(-1, editor.getRangeStartIndex());
		selectTwoToFive();
		assertEquals(2, editor.getRangeStartIndex());
		assertEquals(5, editor.getRangeEndIndex());
		assertEquals(canvas.yToValue(90), editor.getFloor(), EPS);
		assertEquals(canvas.yToValue(10), editor.getCeiling(), EPS);
	}

	@Test
	public void operatorsChangeTheSelectedElements() throws Exception
	{
		selectTwoToFive();
		double floor = editor.getFloor(), ceiling = editor.getCeiling();
		((PVTextField) field(editor, "v1Field")).setText("3");
		((PVTextField) field(editor, "v2Field")).setText("2");
		((PVTextField) field(editor, "v3Field")).setText("100");

		int[] before = pixels();
		// Adds 3 to each selected value: 64, 66, 68, 70 become 67, 69, 71, 73, while elements 1
		// and 6 outside the range keep 62 and 72.
		run(TransposeMusicShapeEditorOperator.class, "multiplier", 1);
		assertArrayEquals(new double[] { 67, 69, 71, 73 }, range(), EPS);
		assertEquals(62, shape.get(1, 1), EPS);
		assertEquals(72, shape.get(6, 1), EPS);
		// The repaint after the operator must change the picture.
		assertFalse(Arrays.equals(before, pixels()));
		run(TransposeMusicShapeEditorOperator.class, "multiplier", -1);
		assertArrayEquals(new double[] { 64, 66, 68, 70 }, range(), EPS);

		run(RetrogradeMusicShapeEditorOperator.class, null, null);
		assertArrayEquals(new double[] { 70, 68, 66, 64 }, range(), EPS);
		run(SortMusicShapeEditorOperator.class, null, null);
		assertArrayEquals(new double[] { 64, 66, 68, 70 }, range(), EPS);
		run(InvertMusicShapeEditorOperator.class, null, null);
		// Inversion reflects each value about the middle of floor and ceiling, so v becomes floor
		// + ceiling - v.
		double c = floor + ceiling;
		assertArrayEquals(new double[] { c - 64, c - 66, c - 68, c - 70 }, range(), EPS);
		run(SortMusicShapeEditorOperator.class, null, null);
		// After sorting, scaling doubles each value; with divide set it halves them back.
		run(ScaleMusicShapeEditorOperator.class, "divide", false);
		assertArrayEquals(new double[] { 2 * (c - 70), 2 * (c - 68), 2 * (c - 66), 2 * (c - 64) }, range(), EPS);
		run(ScaleMusicShapeEditorOperator.class, "divide", true);
		assertArrayEquals(new double[] { c - 70, c - 68, c - 66, c - 64 }, range(), EPS);
		// Scaling to the total makes the four values add up to 100.
		run(ScaleToTotalMusicShapeEditorOperator.class, null, null);
		double sum = 0;
		for (double v : range()) sum += v;
		assertEquals(100, sum, EPS);

		// Fitting stretches the values so that the lowest lands on the floor and the highest on
		// the ceiling.
		run(FitToRangeMusicShapeEditorOperator.class, null, null);
		assertEquals(floor, sorted(range())[0], EPS);
		assertEquals(ceiling, sorted(range())[3], EPS);
		run(RandomizeMusicShapeEditorOperator.class, null, null);
		// Random values stay between the floor and the ceiling.
		for (double v : range()) assertTrue(v >= floor && v <= ceiling);
		double[] kept = sorted(range());
		run(ScrambleMusicShapeEditorOperator.class, null, null);
		// Scrambling only reorders, so the sorted values don't change.
		assertArrayEquals(kept, sorted(range()), EPS);

		double[] copied = range();
		run(CopyMusicShapeEditorOperator.class, null, null);
		editor.setRange(0, 0);
		// With replace false, the four copied values go in before element 0. The shape grows from
		// 8 to 12 elements, and the range covers the pasted ones.
		run(PasteMusicShapeEditorOperator.class, "replace", false); // insert before element 0
		assertEquals(12, shape.size());
		assertEquals(0, editor.getRangeStartIndex());
		assertArrayEquals(copied, range(), EPS);
		editor.setRange(8, 11);
		// With replace true, the copied values overwrite elements 8 to 11, so the size stays 12.
		run(PasteMusicShapeEditorOperator.class, "replace", true); // over the last four
		assertEquals(12, shape.size());
		assertArrayEquals(copied, range(), EPS);

		editor.setRange(4, 6);
		// Zooming spreads elements 4 to 6 over the full 160 pixels; unzooming shows all 12 again.
		run(ZoomMusicShapeEditorOperator.class, null, null);
		assertEquals(4, canvas.xToIndex(0));
		assertEquals(6, canvas.xToIndex(159));
		run(UnZoomMusicShapeEditorOperator.class, null, null);
		assertEquals(0, canvas.xToIndex(0));
		assertEquals(11, canvas.xToIndex(159));

		editor.setRange(2, 5);
		// Removing elements 2 to 5 leaves 8, and the range then spans all of them, 0 to 7.
		run(RemoveMusicShapeEditorOperator.class, null, null);
		assertEquals(8, shape.size());
		assertEquals(0, editor.getRangeStartIndex());
		assertEquals(7, editor.getRangeEndIndex());
	}

	@Test
	public void playLurkerFollowsThePlayingShape() throws Exception
	{
		// A tiny time stretch keeps playback short; after the shape has played through, the
		// canvas's playedIndex stands at the last element.
		shape.setTimeStretch(0.001);
		shape.internalRepeat(JMSL.now());
		assertEquals(shape.size() - 1, canvas.playedIndex);
	}
}
