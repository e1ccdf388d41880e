/*
 * Toolkit-neutral container whose children and layout can be changed at run time.
 */
package com.lorvolix.portview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;

public interface PVPanel
{
    public Component getComponent();

    public Component add(Component comp);

    public Component add(String name, Component comp);

    public void remove(Component comp);

    public void removeAll();

    public void setLayout(LayoutManager layout);

    public Container getParent();

    public void setBackground(Color color);

    public void setFont(Font font);

    /**
     * Call this after adding or removing children on a panel that is already shown, so that it
     * lays them out again.
     */
    public void validate();
}
