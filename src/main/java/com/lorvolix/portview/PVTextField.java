/*
 * Toolkit-neutral single-line text entry. In both toolkits, action listeners fire when the user
 * presses Enter in the field.
 */
package com.lorvolix.portview;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

public interface PVTextField
{
    public Component getComponent();

    public String getText();

    public void setText(String text);

    public void addActionListener(ActionListener l);

    public void setEnabled(boolean enabled);

    public void setFont(Font font);
}
