package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVMenuBar;

import javax.swing.JMenuBar;

public class PVMenuBarSwing extends JMenuBar implements PVMenuBar
{
    public PVMenuBarSwing() { super(); }
}
