/*
 * Shows the synthesizer's load in a label created at construction. A Swing timer calls
 * handleAction() through a UsagePanelActionListener every 1000 ms to refresh it.
 */
package com.softsynth.jmsl.jsyn2;

import com.lorvolix.portview.PVLabel;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.view.PVPanelAdapter;

import java.awt.Font;

import javax.swing.Timer;

/**
 * Panel showing how much of the processor the synthesizer of the JSynMusicDevice uses,
 * updated every second.
 */
public class JSynUsagePanel extends PVPanelAdapter
{
    private PVLabel usageLabel;

    public JSynUsagePanel()
    {
        usageLabel = JMSL.getViewFactory().createLabel(usageText());
        add(usageLabel.getComponent());
        new Timer(1000, new UsagePanelActionListener(this)).start();
    }

    static String usageText()
    {
        // The usage fraction is scaled and truncated, so 0.237 shows as "CPU 23%".
        return "CPU " + (int) (JSynMusicDevice.instance().getSynthesizer().getUsage() * 100.0) + "%";
    }

    /** Shows the current usage. */
    void handleAction()
    {
        usageLabel.setText(usageText());
    }

    @Override
    public void setFont(Font font)
    {
        // Only the label takes the font.
        usageLabel.setFont(font);
    }
}
