package com.softsynth.util;

import java.util.Hashtable;

/** Receives the elements and content that XMLReader finds. */
public interface XMLListener
{
    /** Called at a start tag, with its attributes keyed by name. The flag is true for an empty element tag. */
    void beginElement( String elementName, Hashtable attributes, boolean isEmptyTag );

    /** Called with the text between tags, its entities already replaced. */
    void foundContent( String content );

    /** Called at an end tag. */
    void endElement( String elementName );
}
