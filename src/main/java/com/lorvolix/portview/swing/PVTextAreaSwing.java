package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVTextArea;

import javax.swing.JTextArea;

public class PVTextAreaSwing extends JTextArea implements PVTextArea
{
    public PVTextAreaSwing(int rows, int columns) { super(rows, columns); }
}
