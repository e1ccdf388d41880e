package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVPanel;
import com.softsynth.jmsl.JMSL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BooleanDialog extends PVDialogAdapter implements ActionListener
{
	boolean exitFlag=false;
	PVButton okButton;
	PVButton cancelButton;
	PVLabel messageLabel;
	
	public BooleanDialog( Frame parent, String title, String msg )
	{
		super( parent, true );
		setTitle( title );
		setFrameLayout( new BorderLayout() );
		
		messageLabel = JMSL.getViewFactory().createLabel( msg );
		add(strings[4],messageLabel.getComponent());
		messageLabel.setAlignment(0);
		
		PVPanel panel = JMSL.getViewFactory().createPanel();
		panel.setLayout(new FlowLayout());
		okButton  = JMSL.getViewFactory().createButton(strings[2]);
		panel.add(okButton.getComponent());
		cancelButton  = JMSL.getViewFactory().createButton(strings[3]);
		panel.add(cancelButton.getComponent());
		add(strings[0],panel.getComponent());
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		pack();		
	}
	
	void accept()
	{
		exitFlag = true;
	}
	
	void reject()
	{
		exitFlag = false;
	}
	
	public boolean getExitFlag() { return exitFlag; }
	
	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();
		if (source == okButton)
			accept();
		if (source == cancelButton)
			reject();
		setVisible( false );
		dispose();
	}
	
	public void setVisible(boolean state)
	{
		System.out.println(strings[1]+state);
		if( state ) {
			FontMetrics fontMetrics = getFontMetrics( new Font(strings[5], Font.BOLD,12) );
			int stringWidth = fontMetrics.stringWidth( messageLabel.getText() );
			System.out.println( messageLabel.getText() + " " + stringWidth );
			setResizable( true );
			setSize( stringWidth+50, 150 );
			setResizable( false );
			
			// position in center of parent
			Rectangle parentBounds = getParent().getBounds();
			Rectangle bounds = getBounds();
			setLocation( Math.max(0, parentBounds.x + ((parentBounds.width - bounds.width)/2) ),
						 Math.max(0, parentBounds.y + ((parentBounds.height - bounds.height)/2)) );
		}
		super.setVisible( state );
	}
	private static final String[] strings;
	// Decodes the string table when the class is loaded.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		if (dataLength == 0) strings = decoded; else
		decoding: while (true)
		{
			int mask = 46;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int part = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				do
				{
					int key;
					switch (index % 7)
					{
					case 0:
						key = 52;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 12;
						break;
					case 3:
						key = 5;
						break;
					case 4:
						key = 80;
						break;
					case 5:
						key = 74;
						break;
					default:
						key = 105;
						break;
					}
					chars[index] = (char) (chars[index] ^ (mask ^ key));
					index++;
				} while (index < length);
				String text = new String(chars).intern();
				decoded[count++] = text;
				pos += chunkLength;
				if (part == 0)
				{
					if (pos >= dataLength)
					{
						strings = decoded;
						break decoding;
					}
					chunkLength = data.charAt(pos);
				} else
				{
					if (pos < dataLength)
					{
						chunkLength = data.charAt(pos);
						continue decoding;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0006';
					pos = -1;
				}
				mask = 127;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				part = 0;
			}
		}
	}

}
