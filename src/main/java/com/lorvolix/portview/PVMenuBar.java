package com.lorvolix.portview;

/** A menu bar made by a ViewFactory. */
public interface PVMenuBar
{
}
