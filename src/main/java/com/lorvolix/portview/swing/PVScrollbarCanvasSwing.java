/*
 * Draws a PVScrollbar on a Swing JPanel. Each paintComponent first lets the panel paint its own
 * background, then pushes the panel width to the scrollbar if it changed. It then draws the
 * background, a one-pixel black border, both arrows and the scroll rect straight onto the given
 * Graphics, relying on Swing's own double buffering.
 */
package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVCanvas;
import com.lorvolix.portview.PVScrollbar;
import com.softsynth.jmsl.MusicJob;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class PVScrollbarCanvasSwing extends JPanel implements PVCanvas
{
    PVScrollbar scrollbar = null;
    /**
     * Starts at -1 so the first paint always passes the width to the scrollbar.
     */
    int lastWidth = -1;
    
    public PVScrollbarCanvasSwing(PVScrollbar scrollbar) 
    {
	super();
	this.scrollbar = scrollbar;
    }
    
    public void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	updateScrollbarWidth();
	g.setColor( scrollbar.getSBBackgroundColor() );
	g.fillRect(0, 0, 
		   scrollbar.getImgWidth(), scrollbar.getImgHeight());
	g.setColor( Color.black );
	g.drawLine(0, 0, 
		   scrollbar.getImgWidth() - 1, 0);
	g.drawLine(scrollbar.getImgWidth() - 1, 0,
		   scrollbar.getImgWidth() - 1, 
		   scrollbar.getImgHeight() - 1);

	int state = ViewFactorySwing.getGuardState();

	g.drawLine(scrollbar.getImgWidth() - 1, 
		   scrollbar.getImgHeight() - 1,
		   0, scrollbar.getImgHeight() - 1);
	g.drawLine(0, 0, 0, scrollbar.getImgHeight() - 1);
	
	scrollbar.drawLeftArrow(g);
	int check = state;
	scrollbar.drawRightArrow(g);
	scrollbar.drawScrollRect(g);
	if( check == 0 ) MusicJob.setSuppressed(MusicJob.isSuppressed());
    }
    
    private void updateScrollbarWidth()
    {
	if( getBounds().width != lastWidth )
	{
	    scrollbar.setSize(getBounds().width, getHeight());
	    lastWidth = getBounds().width;
	}
    }

    public Component getComponent()
    {
	return this;
    }
    
    public void setCanvasSize(int width, int height)
    {
	// Only the preferred size changes; the actual size comes from the parent's layout on its next
	// pass.
	setPreferredSize(new Dimension(width, height));
    }
}
