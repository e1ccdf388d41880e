/*
 * A JCheckBoxMenuItem whose button model is replaced by a CheckBoxItemModel built around this
 * item. The initial state is then applied again so that the new model holds it.
 */
package com.lorvolix.portview.swing;

import com.softsynth.jmsl.MusicJob;

import javax.swing.JCheckBoxMenuItem;

public class SafeJCheckBoxMenuItem extends JCheckBoxMenuItem
{
    long lastValue = 0;
    public SafeJCheckBoxMenuItem(String label, boolean state)
    {
	super(label, state);
	int guard = ViewFactorySwing.getGuardLevel();
	setModel(new CheckBoxItemModel(this));
	setState(state);
	if( MusicJob.isNotSuppressed() ) ViewFactorySwing.setGuardLevel(guard);
    }
}
