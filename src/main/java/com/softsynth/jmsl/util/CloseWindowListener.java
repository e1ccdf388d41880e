package com.softsynth.jmsl.util;

import com.softsynth.jmsl.view.WindowCloser;

/** Ends the test program when its window is closed (see WindowCloser). */
public class CloseWindowListener extends WindowCloser
{
}
