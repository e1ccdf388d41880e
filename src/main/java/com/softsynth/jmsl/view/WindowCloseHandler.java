package com.softsynth.jmsl.view;

/** Exits the application when the window it listens to is closed (see WindowCloser). */
class WindowCloseHandler extends WindowCloser
{
}
