/*
 * Contract for objects that open their own editor over a frame and report edits to EditListeners;
 * edit access can be switched off.
 */
package com.softsynth.jmsl;

import java.awt.Frame;

/**
 * Something that can be edited in a dialog and tells EditListeners about it.
 */
public interface Editable
{
	/** Open an editor for this object. */
	public void edit(Frame frame);

	public void addEditListener(EditListener listener);

	public void removeEditListener(EditListener listener);

	public void setEditEnabled(boolean enabled);

	public boolean getEditEnabled();
}
