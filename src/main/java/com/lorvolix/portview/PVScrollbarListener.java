/*
 * Receives the scrollbar itself; sb.getValue() already holds the new, clipped value.
 */
package com.lorvolix.portview;

/** Told when the user moves a PVScrollbar. */
public interface PVScrollbarListener
{
    public void notifyScrollbarValueChanged(PVScrollbar sb);
}
