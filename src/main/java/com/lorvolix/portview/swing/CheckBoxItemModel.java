package com.lorvolix.portview.swing;

import javax.swing.JToggleButton;

/**
 * Model of a SafeJCheckBoxMenuItem. A menu can deliver one click twice;
 * a second toggle by the user that follows the last one within
 * MIN_TOGGLE_INTERVAL milliseconds is ignored. Setting the state from
 * code is always done.
 */
public class CheckBoxItemModel extends JToggleButton.ToggleButtonModel
{
    static final long MIN_TOGGLE_INTERVAL = 200;
    private final SafeJCheckBoxMenuItem item;

    public CheckBoxItemModel(SafeJCheckBoxMenuItem item)
    {
	super();
	this.item = item;
    }

    public void setPressed(boolean pressed)
    {
	if( !pressed && isPressed() && isArmed() )
	{
	    long now = System.currentTimeMillis();
	    if( (now - item.lastValue) < MIN_TOGGLE_INTERVAL )
	    {
		setArmed(false);
	    }
	    else
	    {
		item.lastValue = now;
	    }
	}
	super.setPressed(pressed);
    }
}
