/*
 * Maps PVChoice's ...ChoiceItem calls onto java.awt.Choice's add, select, getSelectedItem and
 * removeAll.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVChoice;

import java.awt.Choice;
import java.awt.Component;

public class PVChoiceAWT extends Choice implements PVChoice
{
    public PVChoiceAWT() {
	super();
    }
    public void addChoiceItem(String item) {
	add(item);
    }
    public void addChoiceItem(String item, boolean selected) {
	add(item);
	// Choice.select(String) picks the first item with that text, so if the text appears earlier in
	// the list, that earlier item is selected.
	if( selected ) select(item);
    }
    public Object getSelectedChoiceItem() {
	return getSelectedItem();
    }
    public void selectChoiceItem(int index) {
	select(index);
    }
    public void selectChoiceItem(String item) {
	select(item);
    }
    public void removeAllChoiceItems() {
	removeAll();
    }
    public Component getComponent() { return this; }
}
