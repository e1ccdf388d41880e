/*
 * Keeps an int value clipped to minimum through maximum and draws it as two end arrows plus a
 * proportional thumb, on a canvas chosen by the current ViewFactory. Mouse presses and drags on
 * that canvas become value changes. All geometry is computed fresh from imgWidth, imgHeight, the
 * range and pageIncrement, so setSize and the setters take effect on the next paint or click. User
 * changes go through changeValue, which repaints and notifies listeners; setValue only repaints.
 */
package com.lorvolix.portview;

import com.lorvolix.portview.awt.PVScrollbarCanvasAWT;
import com.lorvolix.portview.swing.PVScrollbarCanvasSwing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A horizontal scrollbar drawn on a canvas of the current toolkit.
 * An arrow at each end moves the value by the line increment, a click
 * beside the thumb moves it by the page increment, dragging the thumb
 * sets the value. Listeners hear of every move the user makes.
 */
public class PVScrollbar
{
    private int value;
    private int minimum;
    private int maximum;
    /**
     * The amount a press on an arrow moves the value. pageIncrement is the amount a press beside
     * the thumb moves it, and it also sets the thumb's width.
     */
    private int lineIncrement = 1;
    private int pageIncrement = 10;
    private int imgWidth = 100;
    private int imgHeight = 16;
    private boolean enabled = true;
    private boolean dragging = false;
    /**
     * Distance from the thumb's left edge to the point where the thumb was grabbed. Keeping it
     * makes a drag hold that point under the mouse, so the thumb's edge does not jump to the
     * cursor.
     */
    private int dragOffset;
    private PVCanvas canvas;
    private Vector listeners = new Vector();

    public PVScrollbar(int value, int minimum, int maximum)
    {
	// The limits must be set before clip runs on the initial value, because clip reads them.
	this.minimum = minimum;
	this.maximum = maximum;
	this.value = clip(value);
	// Factory type 0 is AWT; any other value selects the Swing canvas.
	if( PortView.getViewFactory().getFactoryType() == 0 )
	{
	    canvas = new PVScrollbarCanvasAWT(this);
	}
	else
	{
	    canvas = new PVScrollbarCanvasSwing(this);
	}
	MouseAdapter mouse = new MouseAdapter()
	{
	    public void mousePressed(MouseEvent e) { pressed(e.getX()); }
	    public void mouseDragged(MouseEvent e) { dragged(e.getX()); }
	    public void mouseReleased(MouseEvent e) { dragging = false; }
	};
	// The same adapter is registered twice: presses and releases arrive as mouse events, and drags
	// arrive as motion events.
	canvas.getComponent().addMouseListener(mouse);
	canvas.getComponent().addMouseMotionListener(mouse);
	canvas.setCanvasSize(imgWidth, imgHeight);
    }

    public Component getComponent()
    {
	return canvas.getComponent();
    }

    public void addPVScrollbarListener(PVScrollbarListener l)
    {
	listeners.addElement(l);
    }

    private int clip(int v)
    {
	return Math.max(minimum, Math.min(maximum, v));
    }

    public int getValue() { return value; }

    /** Sets the value without telling the listeners. */
    public void setValue(int v)
    {
	value = clip(v);
	canvas.getComponent().repaint();
    }

    public void setLineIncrement(int inc) { lineIncrement = inc; }

    public void setPageIncrement(int inc) { pageIncrement = inc; }

    public void setEnabled(boolean enabled)
    {
	this.enabled = enabled;
	canvas.getComponent().repaint();
    }

    /** Size of the drawn image; the canvas follows it. */
    public void setSize(int width, int height)
    {
	imgWidth = Math.max(width, 1);
	imgHeight = Math.max(height, 1);
	canvas.setCanvasSize(imgWidth, imgHeight);
	canvas.getComponent().repaint();
    }

    public Rectangle getBounds()
    {
	return canvas.getComponent().getBounds();
    }

    public int getImgWidth() { return imgWidth; }

    public int getImgHeight() { return imgHeight; }

    public Color getSBBackgroundColor()
    {
	return enabled ? Color.lightGray : new Color(230, 230, 230);
    }

    private Color getForegroundColor()
    {
	return enabled ? Color.darkGray : Color.gray;
    }

    /** Width of each arrow box at the ends. */
    private int getArrowWidth()
    {
	// Arrow boxes are square at the bar's height but never wider than a quarter of its width. A
	// 100 by 16 bar gives 16; a 40 by 16 bar gives 10.
	return Math.min(imgHeight, imgWidth / 4);
    }

    private int getThumbWidth()
    {
	int track = imgWidth - 2 * getArrowWidth();
	int range = maximum - minimum;
	// The thumb takes the share pageIncrement/(range+pageIncrement) of the track, with a minimum
	// of 6 pixels. Example: width 100, height 16, range 0 to 100 and page 10 give a track of 68,
	// and 680/110 gives 6. An empty range fills the whole track.
	int w = (range > 0) ? (track * pageIncrement) / (range + pageIncrement) : track;
	return Math.max(6, Math.min(track, w));
    }

    /** x of the left edge of the thumb for a value */
    private int valueToX(int v)
    {
	// travel is how far the thumb's left edge can move. In the example, travel is 68 - 6 = 62, and
	// value 50 maps to 16 + round(50 * 62 / 100) = 47.
	int travel = imgWidth - 2 * getArrowWidth() - getThumbWidth();
	int range = maximum - minimum;
	if( range <= 0 ) return getArrowWidth();
	return getArrowWidth() + (int) Math.round( (double)(v - minimum) * travel / range );
    }

    private int xToValue(int x)
    {
	int travel = imgWidth - 2 * getArrowWidth() - getThumbWidth();
	// This is the inverse of valueToX: x 47 gives round(31 * 100 / 62) = 50. With no travel, every
	// x means minimum, which also avoids dividing by zero.
	if( travel <= 0 ) return minimum;
	return clip( minimum + (int) Math.round( (double)(x - getArrowWidth()) * (maximum - minimum) / travel ) );
    }

    public void drawLeftArrow(Graphics g)
    {
	int arrowWidth = getArrowWidth();
	g.setColor( Color.black );
	g.drawLine(arrowWidth, 0, arrowWidth, imgHeight - 1);
	g.setColor( getForegroundColor() );
	int mid = imgHeight / 2;
	int size = Math.max(2, arrowWidth / 3);
	g.fillPolygon(new int[] { arrowWidth / 2 - size / 2, arrowWidth / 2 + size / 2 + 1, arrowWidth / 2 + size / 2 + 1 },
		      new int[] { mid, mid - size, mid + size }, 3);
    }

    public void drawRightArrow(Graphics g)
    {
	int arrowWidth = getArrowWidth();
	int left = imgWidth - arrowWidth - 1;
	g.setColor( Color.black );
	g.drawLine(left, 0, left, imgHeight - 1);
	g.setColor( getForegroundColor() );
	int mid = imgHeight / 2;
	int size = Math.max(2, arrowWidth / 3);
	int cx = left + arrowWidth / 2;
	g.fillPolygon(new int[] { cx + size / 2 + 1, cx - size / 2, cx - size / 2 },
		      new int[] { mid, mid - size, mid + size }, 3);
    }

    public void drawScrollRect(Graphics g)
    {
	int x = valueToX(value);
	g.setColor( getForegroundColor() );
	g.fillRect(x + 1, 2, getThumbWidth() - 1, imgHeight - 4);
    }

    private void changeValue(int v)
    {
	v = clip(v);
	// An unchanged value causes no repaint and no notification, for example when the left arrow is
	// pressed while the value is already at minimum.
	if( v == value ) return;
	value = v;
	canvas.getComponent().repaint();
	// Listeners are called on a snapshot, so a listener that adds or removes listeners while being
	// notified does not disturb this loop.
	Vector copy = (Vector) listeners.clone();
	for( int i=0; i<copy.size(); i++ )
	{
	    ((PVScrollbarListener) copy.elementAt(i)).notifyScrollbarValueChanged(this);
	}
    }

    private void pressed(int x)
    {
	if( !enabled ) return;
	int thumbX = valueToX(value);
	// The checks run in this order: the arrows first, then the track to the left or right of the
	// thumb; a press on the thumb itself starts a drag. In the example with the thumb at 47 to 52,
	// x 10 steps down by lineIncrement, x 30 pages down, and x 50 grabs the thumb at offset 3.
	if( x < getArrowWidth() )
	{
	    changeValue(value - lineIncrement);
	}
	else if( x >= imgWidth - getArrowWidth() )
	{
	    changeValue(value + lineIncrement);
	}
	else if( x < thumbX )
	{
	    changeValue(value - pageIncrement);
	}
	else if( x >= thumbX + getThumbWidth() )
	{
	    changeValue(value + pageIncrement);
	}
	else
	{
	    dragging = true;
	    dragOffset = x - thumbX;
	}
    }

    private void dragged(int x)
    {
	if( !enabled || !dragging ) return;
	// Subtracting dragOffset turns the mouse x back into a thumb left edge before it is mapped to
	// a value.
	changeValue( xToValue(x - dragOffset) );
    }
}
