package com.softsynth.jmsl.view;

import com.lorvolix.portview.PVButton;
import com.lorvolix.portview.PVTextField;
import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.JMSL;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
Container for data associated with a 'dimension'. These 
attributes are bounds, a default value and a name, so we can type them in. 
Plus a button for removing this row.
The instance index is used for the hashcode.
*/

class DimensionRow extends PVPanelAdapter implements ActionListener
{
private PVButton button;

private String dimensionName;
private double lowLimit, highLimit, defaultValue;
private String savedName;
private double savedDefault, savedHigh, savedLow;
private DimensionPanel host;
private int instanceId;
static private int instanceCount = 0;
private static final String[] messages;

public DimensionRow(DimensionPanel host)
{
    this (host,0.5, 0, 1, messages[1] + instanceCount, messages[5]);
}

public DimensionRow(DimensionPanel host, double defaultValue, double lowLimit, double highLimit, 
					String name, String removeLabel)
{

instanceId = instanceCount++;
this.host = host;
this.lowLimit = lowLimit;
this.highLimit = highLimit;
this.defaultValue = defaultValue;
this.dimensionName = name;
saveValues();

setLayout(new GridLayout(0,5,10,2));
button = JMSL.getViewFactory().createButton(removeLabel);
add(button.getComponent());
button.addActionListener(this);
nameField = JMSL.getViewFactory().createTextField(name);
add(nameField.getComponent());
defaultField = JMSL.getViewFactory().createTextField(""+(defaultValue), 6);
add(defaultField.getComponent());
lowField = JMSL.getViewFactory().createTextField(""+(lowLimit), 6);
add(lowField.getComponent());
highField = JMSL.getViewFactory().createTextField(""+(highLimit), 6);
add(highField.getComponent());

nameField.addActionListener(this);
defaultField.addActionListener(this);
lowField.addActionListener(this);
highField.addActionListener(this);

}

void saveValues()
{
    savedName = dimensionName;
    savedDefault = defaultValue;
    savedHigh = highLimit;
    savedLow = lowLimit;
}

static protected void resetIndex()
{
    instanceCount = 0;
}

/**
    Reads the fields and makes sure the values entered are valid
*/
public void testValidity() throws Exception
{
    readFields();
    boolean valid = true;
    String message = "";
    if (highLimit <  lowLimit)
    {
	valid = false;
	message = dimensionName + messages[8] + highLimit + messages[11] + lowLimit;
    }
    else if (defaultValue < lowLimit || defaultValue > highLimit)
    {
	valid = false;
	message = dimensionName + messages[10] + defaultValue + messages[4] + lowLimit + messages[9]
			+ highLimit;
    }
    else
    {
	// check name for uniqueness
	DimensionNameSpace ns = host.getDimensionNameSpace();
	int numMatches = 0;
	int maxMatches = 2;// dimension name will always be in there at least once
	// check to see if the name was changed. If so, then we won't have to match
	// on the name space for our own name.
	if (!savedName.equalsIgnoreCase(dimensionName))
		maxMatches = 1;
	for (int i=0; i <ns.dimension(); i++)
	{
		if (ns.getDimensionName(i).equalsIgnoreCase(getDimensionName()))
		{
			numMatches++;
			if (numMatches >= maxMatches)
			{
				valid = false;
				message = messages[2] + getDimensionName();
				break;
			}
		}
	}
    }
    if (!valid)
    {
	System.err.println(message);
	throw new RuntimeException(message);
    }
}
private PVTextField nameField, defaultField, lowField, highField;

private void readFields() throws NumberFormatException
{
	dimensionName = nameField.getText();
	defaultValue = new Double(defaultField.getText()).doubleValue();
	lowLimit = new Double(lowField.getText()).doubleValue();
	highLimit = new Double(highField.getText()).doubleValue();

}

void restoreValues()
{
    dimensionName = savedName;
    defaultValue = savedDefault;
    lowLimit = savedLow;
    highLimit = savedHigh;
    nameField.setText(dimensionName);
    defaultField.setText(""+defaultValue);
    lowField.setText(""+lowLimit);
    highField.setText(""+highLimit);
}

public void actionPerformed(ActionEvent e)
{
	if (e.getSource() == button)
		removeSelf();
	else // a field changed
	{
		System.out.println(messages[6]);
		try
		{
		testValidity();
		saveValues();	// they're good, yes they are!
		host.message(messages[0]+ nameField.getText() + messages[7]);
		} 

		catch (Throwable ex)
		{
			restoreValues();
			host.message(messages[12]+ex);
		}
	}
	host.update();

}

private void removeSelf()
{
	host.removeDimension(this);
	host.message(messages[3]);

}

public double getDefaultValue()
{
	return defaultValue;
}

public String getDimensionName()
{
	return dimensionName;
}

public double getHighLimit()
{
	return highLimit;
}

public double getLowLimit()
{
	return lowLimit;
}

public int hashCode()
{
	int result = 37 * 17;
        return result + instanceId * 100;
}

public boolean equals(Object o)
{
	if (o == this)
		return true;
	if (!( o instanceof DimensionRow))
		return false;
	DimensionRow other = (DimensionRow)o;
	// want to compare persistent, not instantiated fields

	if (!getDimensionName().equals(other.getDimensionName()))
		return false;
	if (getDefaultValue() != other.getDefaultValue())
		return false;
	if (getHighLimit() != other.getHighLimit())
		return false;
	if (getLowLimit() != other.getLowLimit())
		return false;

	return true;	// got all the way here? Then it's ok.
}
static
{
	// decode the packed strings, part by part; each part after the first
	// is preceded by its length
	String[] decoded = new String[13];
	int count = 0;
	String packed = "";
	int packedLength = "".length();
	int partLength = 13;
	int pos = -1;
	int seed = 95;
	boolean lastPart = false;
	while (packedLength > 0)
	{
		pos++;
		char[] chars = packed.substring(pos, pos + partLength).toCharArray();
		int k = 0;
		do
		{
			int mask;
			switch (k % 7)
			{
				case 0: mask = 96; break;
				case 1: mask = 32; break;
				case 2: mask = 8; break;
				case 3: mask = 45; break;
				case 4: mask = 33; break;
				case 5: mask = 22; break;
				default: mask = 54; break;
			}
			chars[k] = (char) (chars[k] ^ (seed ^ mask));
			k++;
		} while (k < chars.length);
		decoded[count++] = new String(chars).intern();
		pos += partLength;
		if (pos < packedLength)
		{
			partLength = packed.charAt(pos);
		}
		else if (lastPart)
		{
			break;
		}
		else
		{
			packed = "";
			packedLength = "".length();
			partLength = 9;
			pos = -1;
			seed = 47;
			lastPart = true;
		}
	}
	messages = decoded;
	instanceCount = 0;
}
}
