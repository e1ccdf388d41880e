package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVCanvas;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class PVCanvasSwing extends JPanel implements PVCanvas
{
    public PVCanvasSwing() { super(); }
    public void setCanvasSize(int width, int height)
    {
	setPreferredSize(new Dimension(width, height));
	setSize(width, height);
    }
    public Component getComponent() { return this; }
}
