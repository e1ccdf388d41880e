/*
 * Toolkit-neutral top level window. Set its layout with setFrameLayout, add components, size or
 * pack it, and then make it visible; window listeners hear close requests.
 */
package com.lorvolix.portview;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.WindowListener;

/** A top level window. getComponent() answers a java.awt.Frame. */
public interface PVFrame
{
    public Component getComponent();

    public Component add(Component comp);

    public void setFrameLayout(LayoutManager layout);

    public void addWindowListener(WindowListener l);

    public void setBackground(Color color);

    public void setSize(int width, int height);

    public void pack();

    public void setVisible(boolean visible);
}
