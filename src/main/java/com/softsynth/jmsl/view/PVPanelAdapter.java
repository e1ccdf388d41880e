/*
 * Wrapper that gets a PVPanel from the view factory at construction and forwards layout, child,
 * colour and font calls to it. Subclasses such as PanAmpPanel add their widgets through these
 * methods and hand getComponent() to the container that shows them.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.JMSL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;

/**
 * Base class for views built as a panel. Holds a PVPanel made by the current
 * ViewFactory (JMSL.getViewFactory()) and passes the calls on to it.
 */
public class PVPanelAdapter implements PVPanel
{
	private PVPanel panel;

	public PVPanelAdapter()
	{
		panel = JMSL.getViewFactory().createPanel();
	}

	/** @return the AWT or Swing panel to put into a container */
	public Component getComponent()
	{
		return panel.getComponent();
	}

	public Component add(Component comp)
	{
		return panel.add(comp);
	}

	/**
	 * name is the layout constraint passed on with the component.
	 */
	public Component add(String name, Component comp)
	{
		return panel.add(name, comp);
	}

	public void remove(Component comp)
	{
		panel.remove(comp);
	}

	public void removeAll()
	{
		panel.removeAll();
	}

	public void setLayout(LayoutManager layout)
	{
		panel.setLayout(layout);
	}

	public Container getParent()
	{
		return panel.getParent();
	}

	public void setBackground(Color color)
	{
		panel.setBackground(color);
	}

	public void setFont(Font font)
	{
		panel.setFont(font);
	}

	public void validate()
	{
		panel.validate();
	}
}
