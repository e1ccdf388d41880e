package com.softsynth.jmsl.view;

import com.softsynth.jmsl.max.ExitOnCloseListener;

/** Exits the application when the window it listens to is closed. */
public class WindowCloser extends ExitOnCloseListener
{
}
