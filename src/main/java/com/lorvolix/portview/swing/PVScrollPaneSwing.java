package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVScrollPane;

import java.awt.Component;

import javax.swing.JScrollPane;

public class PVScrollPaneSwing extends JScrollPane implements PVScrollPane
{
    public PVScrollPaneSwing() { super(); }
    public Component getComponent() { return this; }
}
