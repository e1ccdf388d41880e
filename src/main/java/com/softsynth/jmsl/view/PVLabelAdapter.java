/*
 * Wrapper that builds its label through the view factory and forwards text, alignment and font
 * calls to it; PanAmpPanel uses it for its number and value labels.
 */
package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVLabel;
import com.softsynth.jmsl.JMSL;

import java.awt.Component;
import java.awt.Font;

/**
 * A label made by the current ViewFactory (JMSL.getViewFactory()); the calls are passed on to it.
 */
public class PVLabelAdapter implements PVLabel
{
	private PVLabel label;

	public PVLabelAdapter(String text)
	{
		// Without an alignment argument the factory's default alignment is used.
		label = JMSL.getViewFactory().createLabel(text);
	}

	/** @param alignment Label.LEFT, Label.CENTER or Label.RIGHT */
	public PVLabelAdapter(String text, int alignment)
	{
		label = JMSL.getViewFactory().createLabel(text, alignment);
	}

	public Component getComponent()
	{
		return label.getComponent();
	}

	public String getText()
	{
		return label.getText();
	}

	public void setText(String text)
	{
		label.setText(text);
	}

	public void setAlignment(int alignment)
	{
		label.setAlignment(alignment);
	}

	public void setFont(Font font)
	{
		label.setFont(font);
	}
}
