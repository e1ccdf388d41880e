/*
 * Wrapper that asks the view factory for a PVFrame, with or without a title, and forwards each
 * call to it. Code can make frames this way without knowing which widgets the factory builds. The
 * factory is read only at construction.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVFrame;
import com.softsynth.jmsl.JMSL;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.WindowListener;

/**
 * A frame made by the current ViewFactory (JMSL.getViewFactory()); the calls are passed on to it.
 * getComponent() answers the java.awt.Frame.
 */
public class PVFrameAdapter implements PVFrame
{
	/**
	 * Set once by either constructor and used by every method.
	 */
	private PVFrame frame;

	public PVFrameAdapter()
	{
		frame = JMSL.getViewFactory().createFrame();
	}

	public PVFrameAdapter(String title)
	{
		frame = JMSL.getViewFactory().createFrame(title);
	}

	public Component getComponent()
	{
		return frame.getComponent();
	}

	public Component add(Component comp)
	{
		return frame.add(comp);
	}

	public void setFrameLayout(LayoutManager layout)
	{
		frame.setFrameLayout(layout);
	}

	public void addWindowListener(WindowListener l)
	{
		frame.addWindowListener(l);
	}

	public void setBackground(Color color)
	{
		frame.setBackground(color);
	}

	public void setSize(int width, int height)
	{
		frame.setSize(width, height);
	}

	public void pack()
	{
		frame.pack();
	}

	public void setVisible(boolean visible)
	{
		frame.setVisible(visible);
	}
}
