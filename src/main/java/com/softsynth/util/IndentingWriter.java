/*
 * Adds indentation at the start of each line of text written through print(String). atLineStart
 * records that the last output ended a line, and the next print writes one INDENT per depth level.
 * Because indentation is written only when a line starts, calling indent() or undent() in the
 * middle of a line takes effect on the next line.
 */
package com.softsynth.util;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * PrintWriter that begins each line with the current indentation.
 * indent() deepens the indentation of the lines that follow, undent() takes one level back.
 */
public class IndentingWriter extends PrintWriter
{
    private static final String INDENT = "    ";
    private int depth = 0;
    private boolean atLineStart = true;

    public IndentingWriter( OutputStream stream )
    {
        // The true flag turns on automatic flushing at println.
        super( stream, true );
    }

    public void indent()
    {
        depth++;
    }

    public void undent()
    {
        // depth never goes below zero, so extra undent calls are ignored.
        if( depth > 0 ) depth--;
    }

    @Override
    public void print( String s )
    {
        // Holding the writer's own lock keeps the flag check and the text together when several
        // threads share the writer.
        synchronized( lock )
        {
            if( atLineStart )
            {
                for( int i = 0; i < depth; i++ )
                    super.print( INDENT );
                atLineStart = false;
            }
            super.print( s );
        }
    }

    @Override
    public void println()
    {
        synchronized( lock )
        {
            super.println();
            atLineStart = true;
        }
    }
}
