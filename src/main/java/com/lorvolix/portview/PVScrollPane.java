package com.lorvolix.portview;

import java.awt.Component;

public interface PVScrollPane
{
    public Component getComponent();
}
