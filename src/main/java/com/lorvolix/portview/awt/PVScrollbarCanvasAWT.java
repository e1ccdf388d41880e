/*
 * Draws a PVScrollbar on an AWT Canvas with double buffering. Each paint sizes the scrollbar to
 * the canvas width and builds the offscreen image at the scrollbar's image size if it is missing.
 * It then draws the background, a one-pixel black border, both arrows and the scroll rect into
 * that image and copies it to the screen. update is overridden to call paint directly, so AWT's
 * default clear before painting is skipped and the canvas does not flicker. setCanvasSize resizes
 * the canvas and rebuilds the buffer.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVCanvas;
import com.lorvolix.portview.PVScrollbar;
import com.softsynth.jmsl.MusicJob;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public class PVScrollbarCanvasAWT extends Canvas implements PVCanvas
{
    private PVScrollbar scrollbar;
    private Image offscreenImage;
    /**
     * -1 never matches a real width, so the first paint always pushes the canvas width to the
     * scrollbar.
     */
    private int lastWidth = -1;
    
    public PVScrollbarCanvasAWT(PVScrollbar sb)
    {
	super();
	scrollbar = sb;
    }

    public void update(Graphics g)
    {
	paint(g);
    }

    public void buildOffscreenImage()
    {
	// createImage returns null while the canvas has no peer; paint checks for that and tries again
	// on the next paint.
	offscreenImage = createImage(scrollbar.getImgWidth(), 
				     scrollbar.getImgHeight());
    }
    
    private Image getOffscreenImage()
    {
	return offscreenImage;
    }
    
    public void paint(Graphics g)
    {
	boolean guardFlag = ViewFactoryAWT.getGuardFlag();
	updateScrollbarWidth();
	
	if( getOffscreenImage() == null )
	{
	    buildOffscreenImage();
	}
	
	if( getOffscreenImage() != null )
	{
	    Graphics g2 = getOffscreenImage().getGraphics();
	    g2.setColor( scrollbar.getSBBackgroundColor() );
	    g2.fillRect(0, 0, 
			scrollbar.getImgWidth(), scrollbar.getImgHeight());
	    g2.setColor( Color.black );
	    g2.drawLine(0, 0, 
			scrollbar.getImgWidth() - 1, 0);
	    g2.drawLine(scrollbar.getImgWidth() - 1, 0,
			scrollbar.getImgWidth() - 1, 
			scrollbar.getImgHeight() - 1);
	    g2.drawLine(scrollbar.getImgWidth() - 1, 
			scrollbar.getImgHeight() - 1,
			0, scrollbar.getImgHeight() - 1);
	    g2.drawLine(0, 0, 0, scrollbar.getImgHeight() - 1);
	    
	    scrollbar.drawLeftArrow(g2);
	    scrollbar.drawRightArrow(g2);
	    scrollbar.drawScrollRect(g2);
	    
	    g.drawImage( getOffscreenImage(), 0, 0, this);
	    // The offscreen Graphics is released before either exit so that native resources are not
	    // held between paints.
	    g2.dispose();
	    if( !guardFlag ) return;
	    MusicJob.setSuppressed(MusicJob.isSuppressed());
	}
	
	System.out.println(logTag);
    }
    public Component getComponent() { return this; }

    public void setCanvasSize(int width, int height)
    {
	setSize(width, height);
	buildOffscreenImage();
    }
    
    
    private void updateScrollbarWidth()
    {
	if( getBounds().width != lastWidth )
	{
	    scrollbar.setSize(getBounds().width, getHeight());
	    lastWidth = getBounds().width;
	}
    }

    private static final String logTag;

    // Unmasks the XOR-masked string
    static {
	char[] chars = "".toCharArray();
	int[] key = {102, 120, 109, 66, 4, 98, 95};
	int j = 0;
	if (chars.length > 0) do {
	    chars[j] = (char) (chars[j] ^ (121 ^ key[j % 7]));
	    j++;
	} while (j < chars.length);
	logTag = new String(chars).intern();
    }
}
