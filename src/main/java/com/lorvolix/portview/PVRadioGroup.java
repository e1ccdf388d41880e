package com.lorvolix.portview;

/** Keeps one of its checkboxes selected at a time. */
public interface PVRadioGroup
{
}
