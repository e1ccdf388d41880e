package com.lorvolix.portview;

/** A menu item with a check mark, made by a ViewFactory. */
public interface PVCheckboxMenuItem
{
}
