package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVScrollPane;

import javax.swing.JScrollPane;

public class PVScrollPaneSwing extends JScrollPane implements PVScrollPane
{
    public PVScrollPaneSwing() { super(); }
}
