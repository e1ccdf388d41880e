/*
 * Process-wide holder of the ViewFactory. The first getViewFactory call with no factory set
 * creates a Swing factory.
 */
package com.lorvolix.portview;

import com.lorvolix.portview.swing.ViewFactorySwing;

/**
 * Holds the ViewFactory that builds every widget.
 * Swing is used until another factory is set.
 */
public class PortView
{
    static private ViewFactory viewFactory;

    public static synchronized ViewFactory getViewFactory()
    {
	if( viewFactory == null )
	{
	    viewFactory = new ViewFactorySwing();
	}
	return viewFactory;
    }

    /**
     * Affects only widgets created afterwards. Passing null makes the next get create a new Swing
     * factory.
     */
    public static synchronized void setViewFactory(ViewFactory vf)
    {
	viewFactory = vf;
    }
}
