/*
 * Forwards every action event to the usage panel's handleAction, without looking at the event's
 * source or contents.
 */
package com.softsynth.jmsl.jsyn2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsagePanelActionListener implements ActionListener
{
    final JSynUsagePanel panel;
    
    UsagePanelActionListener (JSynUsagePanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed (ActionEvent event) { panel.handleAction(); }
}
