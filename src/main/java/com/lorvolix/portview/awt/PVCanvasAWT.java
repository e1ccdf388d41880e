/*
 * An AWT Canvas used as a PVCanvas.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVCanvas;

import java.awt.Canvas;
import java.awt.Component;

public class PVCanvasAWT extends Canvas implements PVCanvas
{
    public PVCanvasAWT() {
	super();
    }
    /**
     * Sets the component's size; the parent's layout manager may still resize it.
     */
    public void setCanvasSize(int width, int height) {
	setSize(width, height);
    }
    public Component getComponent() { return this; }
}
