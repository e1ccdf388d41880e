/*
 * Drawing surface whose pixel size is set through setCanvasSize.
 */
package com.lorvolix.portview;

import java.awt.Component;

public interface PVCanvas
{
    public Component getComponent();

    public void setCanvasSize(int width, int height);
}
