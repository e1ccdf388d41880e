/*
 * A silent device shared through one lazily made instance: open and close always succeed and do
 * nothing else. edit() has nothing to show, so it only tells each registered EditListener, in the
 * order they were added, that this device was edited.
 */
package com.softsynth.jmsl;

import java.awt.Frame;
import java.util.Vector;

/**
 * A MusicDevice that makes no sound. It is the default device of an InstrumentAdapter.
 * There is one shared instance.
 */
public class NullMusicDevice implements MusicDevice
{
	/**
	 * Made on the first instance() call.
	 */
	private static NullMusicDevice sharedInstance;
	private boolean editEnabled = false;
	private Vector editListeners = new Vector();

	private NullMusicDevice()
	{
	}

	public static NullMusicDevice instance()
	{
		if(sharedInstance == null)
			sharedInstance = new NullMusicDevice();
		return sharedInstance;
	}

	@Override
	public boolean open()
	{
		return true;
	}

	@Override
	public boolean close()
	{
		return true;
	}

	/** Nothing to edit: tells the EditListeners that it was edited. */
	@Override
	public void edit(Frame frame)
	{
		for(int i = 0; i < editListeners.size(); i++)
			((EditListener)editListeners.elementAt(i)).objectEdited(this);
	}

	@Override
	public void addEditListener(EditListener listener)
	{
		// Duplicates are ignored, so each listener is told once per edit.
		if(!editListeners.contains(listener))
			editListeners.addElement(listener);
	}

	@Override
	public void removeEditListener(EditListener listener)
	{
		editListeners.removeElement(listener);
	}

	@Override
	public void setEditEnabled(boolean enabled)
	{
		editEnabled = enabled;
	}

	@Override
	public boolean getEditEnabled()
	{
		return editEnabled;
	}
}
