package com.lorvolix.portview;

import java.awt.Component;

public interface PVTextArea
{
    public Component getComponent();
}
