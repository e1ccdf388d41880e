package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVTextArea;

import java.awt.Component;

import javax.swing.JTextArea;

public class PVTextAreaSwing extends JTextArea implements PVTextArea
{
    public PVTextAreaSwing(int rows, int columns) { super(rows, columns); }
    public Component getComponent() { return this; }
}
