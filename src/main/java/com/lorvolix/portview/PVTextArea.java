package com.lorvolix.portview;

/** A text area made by a ViewFactory. */
public interface PVTextArea
{
}
