package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVFrame;
import com.lorvolix.portview.PVLabel;
import com.lorvolix.portview.PVScrollbar;
import com.lorvolix.portview.PVScrollbarListener;
import com.lorvolix.portview.PVTextField;
import com.lorvolix.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.DefaultDimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.Limits;

import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DimValueEditPanel extends PVPanelAdapter implements ActionListener, PVScrollbarListener, ItemListener
{
	PVScrollbar scrollbar;
	PVTextField valueField;
	PVLabel label;
	DimensionNameSpace dimensionSpace;
	DimensionNameSpaceValuesEditorPanel editorPanel;
	int dimension;
	double value;
	double lowLimit, highLimit;
	PVCheckbox checkbox;
	
	public DimValueEditPanel( DimensionNameSpaceValuesEditorPanel ep, DimensionNameSpace dimSpace, int dim, double value )
    {
		editorPanel = ep;
		dimensionSpace = dimSpace;
		dimension = dim;
		this.value = value;
		
		lowLimit = dimSpace.getLowLimit(dim);
		highLimit = dimSpace.getHighLimit(dim);
		
		setLayout(new GridLayout( 1, 0, 5, 0 ) );
		
		label = new PVLabelAdapter(""+dim+strings[3]+dimSpace.getDimensionName( dim ) );
		add(label.getComponent());
		
		scrollbar = new PVScrollbar( (int)((value-lowLimit)/(highLimit-lowLimit)*100.0), 0, 100 );
		scrollbar.addPVScrollbarListener(this);
		scrollbar.setSize(100,25);
		scrollbar.setPageIncrement(10);
		scrollbar.setLineIncrement(1);
		add(scrollbar.getComponent());
		
		valueField = JMSL.getViewFactory().createTextField(""+value);
		add(valueField.getComponent());
		
		
		boolean enabled = (dim>3);
		checkbox = JMSL.getViewFactory().createCheckbox( strings[2], enabled );
		add(checkbox.getComponent());
		checkbox.addItemListener(this);
		
		valueField.setEnabled(enabled);
		scrollbar.setEnabled(enabled);
		
		valueField.addActionListener(this);
	}
		
	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();
		if (source == valueField)
		{
			try {
				double newValue = (new Double(valueField.getText())).doubleValue();
				if( Limits.within(newValue,lowLimit,highLimit) )
				{
					value = newValue;
					scrollbar.setValue( (int)((value-lowLimit)/(highLimit-lowLimit)*100.0) );
					if( editorPanel != null ) editorPanel.notifyValueChanged(this);
				}
				else
				{
					valueField.setText(""+value);
				}
			}
			catch( NumberFormatException e ) {
				valueField.setText(""+value);
			}
		}
	}
	
	public void notifyScrollbarValueChanged( PVScrollbar sb )
	{
		if( sb != scrollbar ) return;
		
		value = scrollbar.getValue()/100.0*(highLimit-lowLimit)+lowLimit;
		valueField.setText(""+value);
		if( editorPanel != null ) editorPanel.notifyValueChanged(this);
	}
	
	public void setValue(double v) { value = v; }
	public double getValue() { return value; }
	public int getDimension() { return dimension; }
	
	boolean isChecked() { return checkbox.getState(); }
	
	public void update()
	{
		try {
			scrollbar.setValue( (int)((value-lowLimit)/(highLimit-lowLimit)*100.0) );
			valueField.setText(""+value);
		}
		catch( IllegalArgumentException e ) {
			e.printStackTrace();
			System.err.println(strings[4]+ value + strings[1] +dimension );
		}
	}
	
	public void itemStateChanged( ItemEvent event )
	{
		ItemSelectable source = event.getItemSelectable();
		if( source == checkbox )
		{
			updateEnabled();
		}
	}
	
	private void updateEnabled()
	{
		valueField.setEnabled( checkbox.getState() );
		scrollbar.setEnabled( checkbox.getState() );
	}
	
	public static void main(String[] args)
	{
		JMSL.setViewFactory(new ViewFactorySwing());
		DefaultDimensionNameSpace dim = DefaultDimensionNameSpace.instance();
		 PVFrame frame = new PVFrameAdapter(strings[0]);
		 frame.setFrameLayout(new GridLayout(0,1));
		 frame.addWindowListener(new WindowCloseHandler());
		 
		 double values[] = new double[] {1.0, 60.0, 0.4, 2.0};
		 
		 for( int i=0; i<dim.dimension(); i++ )
			frame.add(new DimValueEditPanel(null, dim, i, values[i]).getComponent());
		 frame.pack();
		 frame.setVisible(true);
	}


	private static final String[] strings;
	// Decodes the string table when the class is loaded.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		if (dataLength == 0) strings = decoded; else
		decoding: while (true)
		{
			int mask = 8;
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
						key = 31;
						break;
					case 1:
						key = 77;
						break;
					case 2:
						key = 34;
						break;
					case 3:
						key = 54;
						break;
					case 4:
						key = 54;
						break;
					case 5:
						key = 64;
						break;
					default:
						key = 66;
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
					chunkLength = '\u0002';
					pos = -1;
				}
				mask = 39;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				part = 0;
			}
		}
	}

}
