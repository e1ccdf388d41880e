/*
 * unescapeText scans the text once. At each '&' that has a later ';', it tries the text between
 * them as a named entity or a numeric character reference, and otherwise copies the character
 * unchanged.
 */
package com.softsynth.util;

/** Helpers for XML text. */
public class XMLTools
{
    /**
     * Replace the XML entities &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;amp; and
     * character references like &amp;#65; or &amp;#x41; by the characters they stand for.
     */
    public static String unescapeText( String text )
    {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while( i < text.length() )
        {
            char c = text.charAt( i );
            // indexOf finds the first later ';'. In "a & b &lt;" the candidate after the first '&'
            // is " b &lt", which matches nothing, so that '&' is copied and the scan goes on to
            // decode "&lt;".
            int semi = (c == '&') ? text.indexOf( ';', i ) : -1;
            if( semi < 0 )
            {
                sb.append( c );
                i++;
                continue;
            }
            String entity = text.substring( i + 1, semi );
            String replacement = null;
            if( entity.equals( "lt" ) ) replacement = "<";
            else if( entity.equals( "gt" ) ) replacement = ">";
            else if( entity.equals( "quot" ) ) replacement = "\"";
            else if( entity.equals( "apos" ) ) replacement = "'";
            else if( entity.equals( "amp" ) ) replacement = "&";
            else if( entity.startsWith( "#" ) )
            {
                try
                {
                    // "&#65;" and "&#x41;" both give "A". A bad number throws
                    // NumberFormatException, and an out of range code point makes
                    // Character.toChars throw; both are IllegalArgumentException, so text like
                    // "&#xZZ;" stays as it is.
                    int code = entity.startsWith( "#x" ) ? Integer.parseInt( entity.substring( 2 ), 16 )
                            : Integer.parseInt( entity.substring( 1 ) );
                    replacement = new String( Character.toChars( code ) );
                } catch( IllegalArgumentException e )
                {
                    replacement = null;
                }
            }
            if( replacement == null )
            {
                // not an entity: keep the text as it is
                sb.append( c );
                i++;
            } else
            {
                sb.append( replacement );
                // The scan resumes after the ';', so replacement text is never scanned again:
                // "&amp;lt;" becomes "&lt;", not "<".
                i = semi + 1;
            }
        }
        return sb.toString();
    }
}
