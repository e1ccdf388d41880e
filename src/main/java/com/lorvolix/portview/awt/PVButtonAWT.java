/*
 * An AWT Button used as a PVButton. Button already supplies the other interface methods, so only
 * getComponent is added.
 */
package com.lorvolix.portview.awt;

import com.lorvolix.portview.PVButton;

import java.awt.Button;
import java.awt.Component;

public class PVButtonAWT extends Button implements PVButton
{
    public PVButtonAWT(String label) {
	super(label);
    }
    public Component getComponent() { return this; }
}
