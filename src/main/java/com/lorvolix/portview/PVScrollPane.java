package com.lorvolix.portview;

/** A scroll pane made by a ViewFactory. */
public interface PVScrollPane
{
}
