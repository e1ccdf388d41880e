/*
 * Abstract factory that widget code calls through PortView, so that the same code builds either
 * AWT or Swing widgets. Each create method returns a PV interface backed by the matching toolkit
 * class.
 */
package com.lorvolix.portview;

import java.awt.Frame;

/**
 * Makes the widgets of one toolkit. Code asks the current factory
 * (see PortView) for a widget and gets an AWT or a Swing one behind it.
 */
public interface ViewFactory
{
    public PVFrame createFrame();

    public PVFrame createFrame(String title);

    public PVPanel createPanel();

    public PVButton createButton(String label);

    public PVLabel createLabel(String label);

    public PVLabel createLabel(String text, int alignment);

    /** @return 0 for the AWT factory, 1 for the Swing factory */
    public int getFactoryType();

    public PVCheckbox createCheckbox(String label, boolean state);

    /**
     * The AWT and Swing checkboxes cast group to their own toolkit's group class, so the group
     * must come from the same kind of factory.
     */
    public PVCheckbox createCheckbox(String label, PVRadioGroup group, boolean state);

    public PVRadioGroup createRadioGroup();

    public PVChoice createChoice();

    public PVDialog createDialog(Frame f, boolean modal);

    public PVTextField createTextField(String s);

    public PVTextField createTextField(String s, int nCols);
}
