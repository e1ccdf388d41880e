/*
 * Toolkit-neutral checkbox. getState tells whether it is checked, and item listeners hear each
 * toggle.
 */
package com.lorvolix.portview;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemListener;

public interface PVCheckbox
{
    public Component getComponent();

    public boolean getState();

    public void addItemListener(ItemListener l);

    public void setFont(Font font);
}
