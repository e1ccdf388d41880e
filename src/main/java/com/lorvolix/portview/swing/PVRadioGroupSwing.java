package com.lorvolix.portview.swing;

import com.lorvolix.portview.PVCheckbox;
import com.lorvolix.portview.PVRadioGroup;

import java.util.Enumeration;

import javax.swing.ButtonGroup;

public class PVRadioGroupSwing extends ButtonGroup implements PVRadioGroup 
{
    public PVCheckbox getSelectedCheckbox()
    {
	int guard = ViewFactorySwing.getGuardLevel();
	PVCheckboxSwing result = null;
	Enumeration e = getElements();
	while(e.hasMoreElements())
	{
	    result = (PVCheckboxSwing) e.nextElement();
	    if(result.getState() == true && guard == 0)
	    {
		break;
	    }
	}
	
	return result;
    }
}
