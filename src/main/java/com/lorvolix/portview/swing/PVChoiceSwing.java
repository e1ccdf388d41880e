/*
 * A JComboBox used as a PVChoice; each ...ChoiceItem method forwards to the matching JComboBox
 * call.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVChoice;

import java.awt.Component;

import javax.swing.JComboBox;

public class PVChoiceSwing extends JComboBox implements PVChoice
{
    public PVChoiceSwing() { super(); }
    public void addChoiceItem(String item) { addItem(item); }
    public void addChoiceItem(String item, boolean selected)
    {
	addItem(item);
	// setSelectedItem matches by equals, so it selects the matching text even if that text was
	// added earlier.
	if( selected ) setSelectedItem(item);
    }
    public Object getSelectedChoiceItem() { return getSelectedItem(); }
    public void selectChoiceItem(int index) { setSelectedIndex(index); }
    public void selectChoiceItem(String item) { setSelectedItem(item); }
    public void removeAllChoiceItems() { removeAllItems(); }
    public Component getComponent() { return this; }
}
