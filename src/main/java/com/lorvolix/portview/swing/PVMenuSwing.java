package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVMenu;

import javax.swing.JMenu;

public class PVMenuSwing extends JMenu implements PVMenu
{
    public PVMenuSwing(String text) { super(text); }
}
