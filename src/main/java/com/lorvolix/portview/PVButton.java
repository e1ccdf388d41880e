/*
 * Toolkit-neutral button. Callers set its label, font, color, enabled state and visibility through
 * these calls and place getComponent() in an AWT or Swing container.
 */
package com.lorvolix.portview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

public interface PVButton
{
    public Component getComponent();

    public void addActionListener(ActionListener l);

    public void setLabel(String label);

    public void setEnabled(boolean enabled);

    public void setFont(Font font);

    public void setBackground(Color color);

    public void setVisible(boolean visible);
}
