/*
 * A JToggleButton.ToggleButtonModel constructed for a SafeJCheckBoxMenuItem.
 */
package com.lorvolix.portview.swing;

import javax.swing.JToggleButton;

/** Model of a SafeJCheckBoxMenuItem. */
public class CheckBoxItemModel extends JToggleButton.ToggleButtonModel
{
    public CheckBoxItemModel(SafeJCheckBoxMenuItem item)
    {
	super();
    }
}
