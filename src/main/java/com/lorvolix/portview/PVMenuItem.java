package com.lorvolix.portview;

/** A menu item made by a ViewFactory. */
public interface PVMenuItem
{
}
