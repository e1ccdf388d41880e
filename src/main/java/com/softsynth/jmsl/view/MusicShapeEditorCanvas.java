/*
 * AWT canvas that shows and edits one dimension of a MusicShape as bars, working together with its
 * MusicShapeEditor. A mouse press picks an edit mode on the editor. Drags then draw values, grow a
 * selection or change the zoom, and changes are reported back through elementEditedOrYChanged()
 * and updateMinMaxLabels(). computeScale() sets scaleMin and scaleMax, which every conversion
 * between values and pixels uses. visibleCount() works out the window of elements shown and may
 * rewrite zoom and viewStart, so it runs before any mapping from x to index and before drawing.
 */
package com.softsynth.jmsl.view;

import com.softsynth.jmsl.MusicShape;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/** Graphics pane of the MusicShapeEditor: draws one dimension of a MusicShape, one bar per element.
 * <ul>
 * <li>Dragging draws new values (rounded when the editor is locked to int).</li>
 * <li>Shift-dragging selects a range of elements;
 * the height of the dragged rectangle gives the floor and ceiling used by operators,
 * its middle the centre for inverting.</li>
 * <li>Ctrl-dragging left or right zooms out or in.</li>
 * </ul>
 * The vertical scale is the dimension's limits when they are finite, widened to show all values.
 * When zoomed, only part of the shape is shown, always including the whole selected range.
 */
public class MusicShapeEditorCanvas extends Canvas implements MouseListener, MouseMotionListener
{
	private MusicShapeEditor editor;
	private MusicShape shape;
	/**
	 * Index of the dimension drawn; setShape() keeps it below shape.dimension().
	 */
	private int dimension = 0;
	private int width;
	private int height;
	private boolean showGrid = false;
	/**
	 * Values above 1.0 narrow the view; 1.0 or less shows every element.
	 */
	private double zoom = 1.0;
	/**
	 * Index of the leftmost element shown; visibleCount() clamps it so the view never runs past
	 * the last element.
	 */
	private int viewStart = 0;
	/** True when a range of elements is selected. */
	boolean rangeSelected = false;
	/**
	 * The selection's ends as element indices; endIndex follows the drag and may be less than
	 * startIndex.
	 */
	private int startIndex = -1;
	private int endIndex = -1;
	/**
	 * True once a shift-drag has moved up or down; then floor and ceiling hold the rectangle's
	 * values in place of the scale limits.
	 */
	private boolean floorCeilingSet = false;
	private double floor;
	private double ceiling;
	private double scaleMin = 0.0;
	private double scaleMax = 1.0;
	/** Index of the element last played, -1 if none. */
	int playedIndex = -1;
	/**
	 * Y of the shift-press, compared with later drag positions to build the floor and ceiling.
	 */
	private int pressY;
	/**
	 * X of the last ctrl-drag event; the zoom changes by the horizontal distance moved since then.
	 */
	private int lastX;
	/**
	 * Kept between paints and made again only when the canvas size changes.
	 */
	private Image offscreen;

	public MusicShapeEditorCanvas(MusicShapeEditor editor, int width, int height)
	{
		this.editor = editor;
		this.width = width;
		this.height = height;
		setSize(width, height);
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public Component getComponent()
	{
		return this;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public MusicShape getShape()
	{
		return shape;
	}

	public void setShape(MusicShape shape)
	{
		this.shape = shape;
		playedIndex = -1;
		if (shape != null)
		{
			// Keeps the current dimension if the new shape has it and otherwise falls back to the
			// new shape's last dimension; a shape with no dimensions gives 0.
			if (dimension >= shape.dimension()) dimension = Math.max(0, shape.dimension() - 1);
			computeScale();
			editor.updateMinMaxLabels();
		}
		repaint();
	}

	public void setDimension(int dimension)
	{
		this.dimension = dimension;
		// The selection rectangle was measured in the old dimension's values, so it is dropped.
		floorCeilingSet = false;
		computeScale();
		repaint();
	}

	public int getDimension()
	{
		return dimension;
	}

	public void setShowGrid(boolean showGrid)
	{
		this.showGrid = showGrid;
		repaint();
	}

	/** Set level of zoom; 1.0 shows the whole shape, 2.0 half of it, and so on. */
	public void setZoom(double zoom)
	{
		this.zoom = zoom;
		repaint();
	}

	public double getZoom()
	{
		return zoom;
	}

	/** Rescale to the current values and redraw. */
	public void refreshView()
	{
		computeScale();
		editor.updateMinMaxLabels();
		repaint();
	}

	public double getScaleMin()
	{
		return scaleMin;
	}

	public double getScaleMax()
	{
		return scaleMax;
	}

	/** Lower bound of the selection rectangle, or the bottom of the scale. */
	public double getFloor()
	{
		// Without a vertical rectangle the operators get the whole scale.
		return floorCeilingSet ? floor : scaleMin;
	}

	/** Upper bound of the selection rectangle, or the top of the scale. */
	public double getCeiling()
	{
		return floorCeilingSet ? ceiling : scaleMax;
	}

	/** Centre of the selection rectangle; values are mirrored around it. */
	public double getInvertValue()
	{
		// Example: floor 2 and ceiling 10 give 6.
		return (getFloor() + getCeiling()) / 2.0;
	}

	public void clearRange()
	{
		rangeSelected = false;
		floorCeilingSet = false;
		startIndex = -1;
		endIndex = -1;
		repaint();
	}

	/** @return first index of the range as selected (may be after the end), -1 if none */
	public int getRangeStartIndex()
	{
		return rangeSelected ? startIndex : -1;
	}

	public int getRangeEndIndex()
	{
		return rangeSelected ? endIndex : -1;
	}

	public void setStartIndex(int index)
	{
		startIndex = index;
		repaint();
	}

	public void setEndIndex(int index)
	{
		endIndex = index;
		repaint();
	}

	/** Mark the element being played. */
	public void showPlayedElement(int index)
	{
		playedIndex = index;
		repaint();
	}

	private void computeScale()
	{
		if ((shape == null) || (dimension >= shape.dimension())) return;
		double low = shape.getLowLimit(dimension);
		double high = shape.getHighLimit(dimension);
		// The limits count only when both are finite and high is above low. They then seed the
		// range, so the scale covers at least the limits and widens only for values outside them.
		boolean bounded = !Double.isInfinite(low) && !Double.isInfinite(high) && (high > low);
		double dataMin = bounded ? low : Double.POSITIVE_INFINITY;
		double dataMax = bounded ? high : Double.NEGATIVE_INFINITY;
		for (int i = 0; i < shape.size(); i++)
		{
			double v = shape.get(i, dimension);
			dataMin = Math.min(dataMin, v);
			dataMax = Math.max(dataMax, v);
		}
		// An empty, unbounded shape gets 0..1, which the margin below turns into -0.1..1.1.
		if (shape.size() == 0 && !bounded)
		{
			dataMin = 0.0;
			dataMax = 1.0;
		}
		if (!bounded)
		{
			// leave room above and below so values can be drawn beyond the present ones
			double margin = (dataMax - dataMin) * 0.1;
			// Values 0..10 get a margin of 1, giving -1..11. When all values are equal the 10%
			// margin is zero, so it becomes a tenth of the value's size with a minimum of 1: all
			// values at 50 give 45..55, and all at 0 give -1..1.
			if (margin == 0.0) margin = Math.max(1.0, Math.abs(dataMax) * 0.1);
			dataMin -= margin;
			dataMax += margin;
		}
		scaleMin = dataMin;
		scaleMax = dataMax;
	}

	/* Number of elements shown and the first one shown, following zoom and selection. */
	private int visibleCount()
	{
		int size = (shape == null) ? 0 : shape.size();
		if (size == 0) return 0;
		int visible = size;
		// Example: 10 elements at zoom 3.0 show ceil(3.33) = 4. The small subtraction keeps a
		// ratio that should be whole, such as 4.0000000001 from rounding error, from becoming 5.
		if (zoom > 1.0) visible = Math.max(1, (int) Math.ceil(size / zoom - 1.0e-9));
		if (rangeSelected && (startIndex != -1) && (endIndex != -1))
		{
			// abs is used because the drag may end to the left of where it started.
			int selected = Math.abs(endIndex - startIndex) + 1;
			if (selected > visible)
			{
				// the whole selection stays in view
				visible = Math.min(size, selected);
				// zoom is rewritten to match. Example: size 20 at zoom 4 shows 5 elements; an
				// 8-element selection widens the view to 8 and sets zoom to 2.5.
				zoom = size / (double) visible;
			}
			int first = Math.min(startIndex, endIndex);
			int last = Math.max(startIndex, endIndex);
			// Scrolls only as far as needed: a first index left of the view becomes viewStart, and
			// a last index past the right edge becomes the rightmost column.
			if (first < viewStart) viewStart = first;
			if (last >= viewStart + visible) viewStart = last - visible + 1;
		}
		// Final clamp: with 10 elements and 4 visible, viewStart stays within 0..6.
		viewStart = Math.max(0, Math.min(viewStart, size - visible));
		return visible;
	}

	private double columnWidth(int visible)
	{
		// Width in pixels of one element's column; the max avoids dividing by zero when no
		// elements are visible.
		return getSize().width / (double) Math.max(1, visible);
	}

	int xToIndex(int x)
	{
		int visible = visibleCount();
		if (visible == 0) return -1;
		// Example: a width of 400 with 4 elements visible gives 100-pixel columns, so x 250 with
		// viewStart 3 maps to index 5. An x outside the canvas is clamped to the first or last
		// visible column.
		int index = viewStart + (int) (x / columnWidth(visible));
		return Math.max(viewStart, Math.min(index, viewStart + visible - 1));
	}

	double yToValue(int y)
	{
		// height-1 is used so that y 0 is scaleMax and the bottom pixel is scaleMin. y is clamped,
		// so a drag beyond the canvas gives a limit. Example: height 101 with scale 0..10 maps y
		// 25 to 7.5.
		int h = Math.max(1, getSize().height - 1);
		y = Math.max(0, Math.min(y, h));
		return scaleMax - (y / (double) h) * (scaleMax - scaleMin);
	}

	int valueToY(double value)
	{
		int h = Math.max(1, getSize().height - 1);
		// Inverse of yToValue; a value outside the scale gives a y outside the canvas.
		// computeScale leaves a non-zero span, so the division is defined.
		return (int) Math.round((scaleMax - value) / (scaleMax - scaleMin) * h);
	}

	/**
	 * Skips AWT's default clear of the background, since draw() fills the whole area anyway.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		int w = getSize().width;
		int h = getSize().height;
		if ((w <= 0) || (h <= 0)) return;
		if ((offscreen == null) || (offscreen.getWidth(null) != w) || (offscreen.getHeight(null) != h))
		{
			offscreen = createImage(w, h);
		}
		// createImage returns null while the canvas cannot be displayed; drawing then goes
		// straight to the screen graphics.
		Graphics og = (offscreen == null) ? g : offscreen.getGraphics();
		draw(og, w, h);
		if (offscreen != null)
		{
			g.drawImage(offscreen, 0, 0, this);
			og.dispose();
		}
	}

	private void draw(Graphics g, int w, int h)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);
		if (showGrid)
		{
			g.setColor(Color.lightGray);
			for (int i = 1; i < 10; i++)
			{
				// Nine horizontal lines split the height into tenths.
				int y = i * h / 10;
				g.drawLine(0, y, w, y);
			}
		}
		int visible = visibleCount();
		double cw = columnWidth(visible);
		// The selection is shaded first so that bars are drawn over it; without a vertical
		// rectangle the shading spans the full height.
		if (rangeSelected && (startIndex != -1) && (endIndex != -1))
		{
			int first = Math.min(startIndex, endIndex) - viewStart;
			int last = Math.max(startIndex, endIndex) - viewStart;
			int x0 = (int) (first * cw);
			int x1 = (int) ((last + 1) * cw);
			int y0 = floorCeilingSet ? valueToY(ceiling) : 0;
			int y1 = floorCeilingSet ? valueToY(floor) : h;
			g.setColor(new Color(200, 220, 255));
			g.fillRect(x0, y0, x1 - x0, y1 - y0);
		}
		// With no shape, or a missing dimension, only the background, grid and shading are drawn,
		// and no border.
		if ((shape == null) || (dimension >= shape.dimension())) return;
		// Bars grow from the zero line, or from the nearer scale edge when 0 lies outside the
		// scale: with a scale of 5..10 the bars rise from 5.
		int zeroY = valueToY(Math.max(scaleMin, Math.min(0.0, scaleMax)));
		for (int n = 0; n < visible; n++)
		{
			int index = viewStart + n;
			double value = shape.get(index, dimension);
			int x0 = (int) (n * cw);
			int x1 = (int) ((n + 1) * cw);
			int y = valueToY(value);
			if (showGrid)
			{
				g.setColor(Color.lightGray);
				g.drawLine(x0, 0, x0, h);
			}
			boolean selected = rangeSelected && (index >= Math.min(startIndex, endIndex))
					&& (index <= Math.max(startIndex, endIndex));
			// The played element's colour wins over the selection colour.
			if (index == playedIndex) g.setColor(Color.red);
			else if (selected) g.setColor(Color.blue.darker());
			else g.setColor(Color.blue);
			// The bar fills the middle half of its column and is at least one pixel wide and tall;
			// a black line across the column marks the exact value.
			int barLeft = x0 + (int) (cw / 4);
			int barWidth = Math.max(1, (int) (cw / 2));
			g.fillRect(barLeft, Math.min(y, zeroY), barWidth, Math.max(1, Math.abs(zeroY - y)));
			g.setColor(Color.black);
			g.drawLine(x0 + 1, y, x1 - 1, y);
		}
		g.setColor(Color.black);
		g.drawRect(0, 0, w - 1, h - 1);
	}

	private void drawValue(int x, int y)
	{
		int index = xToIndex(x);
		// Nothing is written when no element lies under x or the shape lacks the dimension.
		if ((index < 0) || (dimension >= shape.dimension())) return;
		double value = yToValue(y);
		// Example: when locked to int, 3.6 is stored as 4.
		if (editor.getLockedToInt()) value = Math.round(value);
		shape.set(value, index, dimension);
		// The value reported to the editor is read back from the shape.
		editor.elementEditedOrYChanged(index, shape.get(index, dimension));
		repaint();
	}

	public void mousePressed(MouseEvent e)
	{
		if (shape == null) return;
		int mods = e.getModifiers();
		// The modifiers are checked in this order, so shift wins when shift and ctrl are both
		// held.
		if ((mods & InputEvent.SHIFT_MASK) != 0)
		{
			editor.setEditMode(MusicShapeEditor.RANGE_SELECT);
			int index = xToIndex(e.getX());
			if (index < 0) return;
			rangeSelected = true;
			floorCeilingSet = false;
			// A press starts a range of one element; drags then move only endIndex.
			startIndex = index;
			endIndex = index;
			pressY = e.getY();
			repaint();
		}
		else if ((mods & InputEvent.CTRL_MASK) != 0)
		{
			editor.setEditMode(MusicShapeEditor.ZOOMING);
			lastX = e.getX();
		}
		else
		{
			editor.setEditMode(MusicShapeEditor.DRAW_EDIT);
			drawValue(e.getX(), e.getY());
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		if (shape == null) return;
		switch (editor.getEditMode())
		{
			case MusicShapeEditor.RANGE_SELECT:
				int index = xToIndex(e.getX());
				if (index < 0) return;
				endIndex = index;
				// A drag back to the press height removes the rectangle, so operators fall back to
				// the whole scale.
				if (e.getY() != pressY)
				{
					double pressValue = yToValue(pressY);
					double dragValue = yToValue(e.getY());
					floor = Math.min(pressValue, dragValue);
					ceiling = Math.max(pressValue, dragValue);
					floorCeilingSet = true;
				}
				else
				{
					floorCeilingSet = false;
				}
				editor.elementEditedOrYChanged(index, shape.get(index, dimension));
				repaint();
				break;
			case MusicShapeEditor.ZOOMING:
				// 50 pixels of horizontal drag change the zoom by 1.0; dragging right gives a
				// positive change.
				editor.changeZoom((e.getX() - lastX) / 50.0);
				lastX = e.getX();
				break;
			case MusicShapeEditor.DRAW_EDIT:
				drawValue(e.getX(), e.getY());
				break;
			default:
				break;
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (shape == null) return;
		// Every release returns to draw mode and rescales, so values drawn beyond the scale widen
		// it once the drag ends.
		editor.setEditMode(MusicShapeEditor.DRAW_EDIT);
		refreshView();
	}

	public void mouseMoved(MouseEvent e)
	{
		if (shape == null) return;
		// Index -1 reports only the value under the pointer, not an element.
		editor.elementEditedOrYChanged(-1, yToValue(e.getY()));
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
}
