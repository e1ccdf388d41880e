package com.lorvolix.portview;

/** A menu made by a ViewFactory. */
public interface PVMenu
{
}
