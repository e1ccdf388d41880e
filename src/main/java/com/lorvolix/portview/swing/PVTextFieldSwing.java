/*
 * A JTextField used as a PVTextField, built from its starting text and optionally a column width.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVTextField;

import java.awt.Component;

import javax.swing.JTextField;

public class PVTextFieldSwing extends JTextField implements PVTextField
{
    public PVTextFieldSwing(String text) { super(text); }
    public PVTextFieldSwing(String text, int columns) { super(text, columns); }
    public Component getComponent() { return this; }
}
