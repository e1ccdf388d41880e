/*
 * Delegating wrapper: the constructor asks JMSL.getViewFactory() for a PVDialog, and every method
 * forwards to it. Subclasses such as the alert and editor dialogs therefore work the same
 * whichever widgets the factory builds. The factory is read only in the constructor, so changing
 * it later leaves existing dialogs as they are.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVDialog;
import com.softsynth.jmsl.JMSL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.WindowListener;

/**
 * Base class for dialogs. Holds a PVDialog made by the current ViewFactory
 * (JMSL.getViewFactory()) and passes the calls on to it.
 * getComponent() answers the java.awt.Dialog.
 */
public class PVDialogAdapter implements PVDialog
{
	/**
	 * Set only in the constructor and used by every method.
	 */
	private PVDialog dialog;

	public PVDialogAdapter(Frame parent, boolean modal)
	{
		dialog = JMSL.getViewFactory().createDialog(parent, modal);
	}

	public Component getComponent()
	{
		return dialog.getComponent();
	}

	/**
	 * name is the layout constraint, such as BorderLayout.CENTER, in the way the dialogs here use
	 * it.
	 */
	public Component add(String name, Component comp)
	{
		return dialog.add(name, comp);
	}

	/**
	 * Named setFrameLayout rather than setLayout; subclasses call it with their BorderLayout
	 * before adding components.
	 */
	public void setFrameLayout(LayoutManager layout)
	{
		dialog.setFrameLayout(layout);
	}

	public void addWindowListener(WindowListener l)
	{
		dialog.addWindowListener(l);
	}

	public void setTitle(String title)
	{
		dialog.setTitle(title);
	}

	public void setResizable(boolean resizable)
	{
		dialog.setResizable(resizable);
	}

	public void setSize(int width, int height)
	{
		dialog.setSize(width, height);
	}

	public void setLocation(int x, int y)
	{
		dialog.setLocation(x, y);
	}

	public Rectangle getBounds()
	{
		return dialog.getBounds();
	}

	/** @return the owner of the dialog */
	public Container getParent()
	{
		return dialog.getParent();
	}

	public FontMetrics getFontMetrics(Font font)
	{
		return dialog.getFontMetrics(font);
	}

	public void pack()
	{
		dialog.pack();
	}

	public void setVisible(boolean visible)
	{
		dialog.setVisible(visible);
	}

	public void dispose()
	{
		dialog.dispose();
	}
}
