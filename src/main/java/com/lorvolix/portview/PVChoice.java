/*
 * Toolkit-neutral drop-down list. Items are added, selected and cleared through the ...ChoiceItem
 * methods, which each implementation maps onto its toolkit's own calls. The remaining methods have
 * signatures that java.awt.Choice and JComboBox already provide, so the implementations inherit
 * them.
 */
package com.lorvolix.portview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

/** A drop-down list of items. */
public interface PVChoice
{
    public Component getComponent();

    public void addChoiceItem(String item);

    /**
     * Adds the item at the end of the list and then, if selected is true, selects it by its text.
     */
    public void addChoiceItem(String item, boolean selected);

    public void addItemListener(ItemListener l);

    public void addKeyListener(KeyListener l);

    public void removeKeyListener(KeyListener l);

    public Color getBackground();

    public void setBackground(Color c);

    public Rectangle getBounds();

    public Font getFont();

    public void setFont(Font f);

    public int getItemCount();

    public Container getParent();

    /** @return the selected item or null */
    public Object getSelectedChoiceItem();

    public int getSelectedIndex();

    public boolean isEnabled();

    public void setEnabled(boolean b);

    public void removeAllChoiceItems();

    /**
     * The index counts from 0 in both toolkits.
     */
    public void selectChoiceItem(int index);

    public void selectChoiceItem(String item);

    public void setLocation(int x, int y);

    public Point getLocation();
}
