/*
 * Toolkit-neutral text label whose shown text, alignment and font can be changed after it is
 * created.
 */
package com.lorvolix.portview;

import java.awt.Component;
import java.awt.Font;

public interface PVLabel
{
    public Component getComponent();

    public String getText();

    public void setText(String text);

    /** 0 centers, 1 aligns left, 2 aligns right. */
    public void setAlignment(int alignment);

    public void setFont(Font font);
}
