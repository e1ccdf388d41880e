/*
 * Toolkit-neutral dialog. Create it through a ViewFactory with an owner frame, set its layout, add
 * named components, then pack or size it and show it. Dispose of it when it is no longer needed.
 */
package com.lorvolix.portview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.WindowListener;

/** A dialog window owned by a frame. getComponent() answers a java.awt.Dialog. */
public interface PVDialog
{
    public Component getComponent();

    /**
     * name is the layout constraint, such as one of BorderLayout's position Strings.
     */
    public Component add(String name, Component comp);

    public void setFrameLayout(LayoutManager layout);

    public void addWindowListener(WindowListener l);

    public void setTitle(String title);

    public void setResizable(boolean resizable);

    public void setSize(int width, int height);

    public void setLocation(int x, int y);

    public Rectangle getBounds();

    public Container getParent();

    public FontMetrics getFontMetrics(Font font);

    public void pack();

    public void setVisible(boolean visible);

    public void dispose();
}
