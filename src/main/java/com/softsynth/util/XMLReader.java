/*
 * Parses a small subset of XML from a byte stream, decoding UTF-8 itself and reporting element
 * starts, element ends and non-blank text to an XMLListener. parse() skips whitespace between
 * top-level tags and hands each '<' to parseTag(), a character-driven state machine that calls
 * itself for each nested element and uses the pushback buffer to return the character that
 * followed the nested '<'. readChar() keeps a pending second surrogate in a field between calls,
 * so characters outside the basic plane come out as two chars. Error text comes from a static
 * message table built once when the class loads. The listener must be set before parsing, because
 * parseTag() calls it without a null check.
 */
package com.softsynth.util;

import com.softsynth.jmsl.MusicJob;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.StreamCorruptedException;
import java.util.Hashtable;

public class XMLReader extends PushbackInputStream
{
/** Elements and content found by the parser are passed to this listener. */
    XMLListener   listener;
    /**
     * Second char of a surrogate pair, returned by the next readChar() call; zero means nothing is
     * pending.
     */
    private char lowSurrogate;

    static int initState;

    /**
     * Must be called before parse(); every element and text callback goes to this listener.
     */
    public void setXMLListener( XMLListener l )
    {
        listener = l;
    }

    /**
     * The default one-byte pushback buffer is enough, because parseTag() unreads at most one
     * character before reading again.
     */
    public XMLReader( InputStream is )
    {
        super( is );
    }

    /**
     * Read character from input stream and handle UTF-8 multi-byte
     * characters.
     */
    private int readChar() throws java.io.IOException
    {
        int ic;
        // A pending low surrogate is returned before any byte is read, so the pair stays in order.
        ic = lowSurrogate; // second half of a character outside the basic plane
        lowSurrogate = 0;
        if( ic != 0 ) return ic;
        ic = read();
        if( ic < 0 ) return ic; // EOF
        if( ic < 128 ) return ic; // regular ASCII

        byte[] bs = null;
        // The lead byte sets the sequence length: 0xC3 is below 0xE0 and gives 2 bytes, 0xE2 gives
        // 3, and 0xF0 gives 4.
        if( ic < 0xE0 )
        {
            bs = new byte[2];
        } else if( ic < 0xF0 )
        {
            bs = new byte[3];
        } else if( ic < 0xF8 )
        {
            bs = new byte[4];
        } else if( ic < 0xFC )
        {
            bs = new byte[5];
        } else if( ic < 0xFE )
        {
            bs = new byte[6];
        } else
        {
            throw new java.io.IOException( jmslMessages[8]
                    + Integer.toHexString( ic ) );
        }
        bs[0] = (byte) ic;
        for( int i = 1; i < bs.length; i++ )
        {
            // Each continuation byte must match 10xxxxxx; an EOF here reads as -1, and (-1 & 0xC0)
            // is 0xC0, so a truncated sequence throws.
            ic = read();
            if( (ic & 0xC0) != 0x80 )
                throw new java.io.IOException( jmslMessages[8]
                        + Integer.toHexString( ic ) );
            bs[i] = (byte) ic;
        }

        String s = new String( bs, jmslMessages[1] );
        // A 4-byte sequence decodes to a surrogate pair: the high half is returned now and the low
        // half is kept for the next call.
        if( Character.isHighSurrogate( s.charAt( 0 ) ) ) lowSurrogate = s.charAt( 1 );
        return s.charAt( 0 );
    }

    /**
     * Parse an XML Stream. Pass elements and content to XMLListener
     */
    public void parse() throws java.io.IOException
    {
        int ic;
        char c;
        do
        {
            ic = readChar();
            // End of stream is only accepted here, between top-level tags; inside a tag parseTag()
            // throws EOFException.
            if( ic < 0 ) return; // EOF
            c = (char) ic;
            if( c == '<' )
            {
                parseTag(); // handle StartElement and EndElement
            } else if( !Character.isWhitespace( c ) )
            { // CharacterData
                throw new java.io.StreamCorruptedException(
                        jmslMessages[9] );
            }
        } while( true );
    }

    // Printable form of a character for error messages.
    String escapeChar( char c )
    {
        String s;
        switch (c)
        {
        // Newline, carriage return and tab map to message table entries; any other whitespace
        // prints as a single space.
        case 0x0A:
            s = jmslMessages[4];
            break;
        case 0x0D:
            s = jmslMessages[2];
            break;
        case '\t':
            s = jmslMessages[10];
            break;
        default:
            if( Character.isWhitespace( c ) )
            {
                s = " ";
            } else
            {
                s = "" + c;
            }
            break;
        }
        return s;
    }

    boolean isWhitespaceOnly( String s )
    {
        // A null buffer counts as blank, so a '<' that follows no text emits no content.
        if( s == null ) return true;
        int len = s.length();
        for( int i = 0; i < len; i++ )
        {
            if( !Character.isWhitespace( s.charAt( i ) ) ) return false;
        }
        return true;
    }

    /**
     * Handle a "<". We may be parsing an end tag, a begin tag that starts
     * an element together with its content, or a tag that starts a comment
     * or processing instruction.
     */
    void parseTag() throws java.io.IOException
    {
        // Parser states.
        final int StartTagKey = 1; // reading the element name
        final int StartTagAfterKey = 2; // inside the tag, between attributes
        final int AttributeKey = 3;
        final int AttributeAfterKey = 4;
        final int AttributeAfterEqual = 5;
        final int AttributeValue = 6;
        final int Content = 7;
        final int ContentAfterOpen = 8; // "<" found inside the content
        final int SkipToEnd = 9; // "<?" or "<!"
        int state = StartTagKey;
        int ic;
        char c;
        // Starts true so that whitespace right after '<' is skipped before the name.
        boolean skipWhiteSpace = true;
        String key = "";
        String attributeKey = null;
        String value = null;
        int delimiter = '"';
        String content = null;

        boolean isEmptyTag = false;
        boolean isEndTag = false;
        boolean finished = false;

        // A fresh table for each tag, so attributes never leak from a parent into a nested
        // element.
        Hashtable attributes = new Hashtable();
        while( !finished )
        {
            ic = readChar();
            if( ic < 0 ) throw new EOFException( jmslMessages[3] );
            c = (char) ic;
            // The flag only drops whitespace that comes directly after a state change; it is
            // cleared by the first other character.
            if( skipWhiteSpace && Character.isWhitespace( c ) ) continue;
            skipWhiteSpace = false;
            // look for matching characters and change state
            switch (state)
            {
            // Trace <b x='1'>hi</b>: 'b' builds the name, a space moves to StartTagAfterKey, x=,
            // the quote and 1 store x, '>' calls beginElement, "hi" is reported at the '<', and
            // the '/' branch then reads "b>" and calls endElement.
            case StartTagKey:
                if( Character.isWhitespace( c ) )
                {
                    skipWhiteSpace = true;
                    state = StartTagAfterKey;
                } else if( c == '/' )
                {
                    isEmptyTag = true;
                    state = StartTagAfterKey;
                } else if( c == '>' )
                {
                    // isEndTag is only set in ContentAfterOpen, so the end tag is read by the same
                    // call that read the start tag, and it ends that call.
                    if( isEndTag )
                    {
                        listener.endElement( key );
                        finished = true;
                    } else
                    {
                        listener.beginElement( key, attributes, isEmptyTag );
                        state = Content;
                    }
                } else if( c == '?' )
                { // <?
                    state = SkipToEnd;
                } else if( c == '!' )
                { // <!
                    state = SkipToEnd;
                } else
                {
                    key += c;
                }
                break;

            case StartTagAfterKey:
                if( c == '/' )
                {
                    isEmptyTag = true;
                } else if( c == '>' )
                {
                    if( isEndTag )
                    {
                        listener.endElement( key );
                        finished = true;
                    } else
                    {
                        // For <a/>, the '/' already moved the state here with isEmptyTag set, so
                        // '>' reports an empty element and the call returns without reading
                        // content.
                        listener.beginElement( key, attributes, isEmptyTag );
                        state = Content;
                        // An empty element has no content to read.
                        finished = isEmptyTag;
                    }
                } else
                {
                    state = AttributeKey;
                    // The first attribute-name character is the one that ended the
                    // StartTagAfterKey state.
                    attributeKey = "" + c;
                }
                break;

            case AttributeKey:
                if( Character.isWhitespace( c ) )
                {
                    skipWhiteSpace = true;
                    state = AttributeAfterKey;
                } else if( c == '=' )
                {
                    skipWhiteSpace = true;
                    state = AttributeAfterEqual;
                } else
                {
                    attributeKey += c;
                }
                break;

            // Only '=' may follow a name and its whitespace, so an attribute without a value
            // throws.
            case AttributeAfterKey:
                if( c == '=' )
                {
                    skipWhiteSpace = true;
                    state = AttributeAfterEqual;
                } else
                {
                    throw new java.io.StreamCorruptedException(
                            jmslMessages[0] + escapeChar( c )
                                    + jmslMessages[5] );
                }
                break;

            case AttributeAfterEqual:
                if( c == '"' )
                {
                    state = AttributeValue;
                    value = "";
                    delimiter = '"';
                } else if( c == '\'' )
                {
                    state = AttributeValue;
                    value = "";
                    delimiter = '\'';
                } else
                {
                    throw new java.io.StreamCorruptedException(
                            jmslMessages[6] + escapeChar( c )
                                    + jmslMessages[7] );
                }
                break;

            case AttributeValue:
                if( c == delimiter )
                {
                    // The value is unescaped before it is stored; a repeated name replaces the
                    // earlier value in the Hashtable.
                    attributes.put( attributeKey, XMLTools.unescapeText( value ) );
                    skipWhiteSpace = true;
                    state = StartTagAfterKey;
                } else
                {
                    value += c;
                }
                break;

            case Content:
                if( c == '<' )
                {
                    state = ContentAfterOpen;
                    // Text is flushed at each '<', so text split by a nested element is reported
                    // as separate pieces, and whitespace-only runs are dropped.
                    if( !isWhitespaceOnly( content ) )
                    {
                        listener.foundContent( XMLTools.unescapeText( content ) );
                    }
                    content = null;
                } else
                {
                    if( content == null ) content = "";
                    content += c;
                }
                break;

            case ContentAfterOpen:
                if( c == '/' )
                {
                    // end tag of this element
                    isEndTag = true;
                    state = StartTagKey;
                    key = "";
                } else
                {
                    // nested element
                    unread( c );
                    parseTag();
                    state = Content;
                }
                break;

            case SkipToEnd:
                // Skipping ends at the first '>' found, whatever comes before it.
                if( c == '>' )
                {
                    finished = true;
                }
                break;

            default:
                break;
            }
        }

        if( MusicJob.isNotSuppressed() )
        {
            setJobs( new MusicJob[2] );
        }
    }

    //////////////////////////////// Convenience functions.
    public static int getAttribute( Hashtable attributes, String key, int defaultValue )
    {
        // A missing key gives the default; a value that is present but not an integer makes
        // parseInt throw NumberFormatException.
        String s = (String) attributes.get( key );
        if( s == null )
        {
            return defaultValue;
        } else
        {
            return Integer.parseInt( s );
        }
    }

    public static double getAttribute( Hashtable attributes, String key, double defaultValue )
    {
        // As with the int version, a missing key gives the default and a non-numeric value makes
        // Double.valueOf throw NumberFormatException.
        String s = (String) attributes.get( key );
        if( s == null )
        {
            return defaultValue;
        } else
        {
            return Double.valueOf( s ).doubleValue();
        }
    }

    /**
     * Indexed by fixed positions in the error paths and in readChar(); filled once by the static
     * initializer.
     */
    private static final String[] jmslMessages;
    private static MusicJob[] jobs;

    static
    {
        String[] messages = new String[11];
        int messagesCount = 0;
        String encoded = "";
        int length = encoded.length();
        setJobs( null );
        char limit = 6;
        // Starts at -1 so that the increment at the top of the loop reaches 0 for the first
        // message; later the increment steps past the length character.
        int offset = -1;
        int mask = 32;
        boolean lastPart = false;
        // Each message is followed by a character holding the length of the next one.
        for( ; length > 0; )
        {
            offset++;
            char[] chars = encoded.substring( offset, offset + limit ).toCharArray();
            int decodeOffset = 0;
            do
            {
                // Each character is XORed with the block mask and with a key that repeats every 7
                // positions.
                chars[decodeOffset] ^= mask ^ (decodeOffset % 7 == 0 ? 0x71
                        : decodeOffset % 7 == 1 ? 0x1D
                                : decodeOffset % 7 == 2 ? 0x64
                                        : decodeOffset % 7 == 3 ? 0x68
                                                : decodeOffset % 7 == 4 ? 0x35
                                                        : decodeOffset % 7 == 5 ? 0x13
                                                                : 0x08);
                decodeOffset++;
            } while( decodeOffset < chars.length );
            messages[messagesCount++] = new String( chars ).intern();
            // After a message of length 6 read from position 0, offset becomes 6, the character
            // there gives the next length, and the loop moves on to 7.
            offset += limit;
            if( offset < length )
            {
                limit = encoded.charAt( offset );
                continue;
            }
            // The loop stops once the second block is used up; the first time the first block runs
            // out, it switches to the second block.
            if( lastPart ) break;
            // The remaining messages are stored in a second block.
            encoded = "";
            length = encoded.length();
            limit = '9';
            offset = -1;
            mask = 15;
            lastPart = true;
        }
        jmslMessages = messages;
        initState = 0;
    }

    /**
     * @param jobs
     *            the jobs to set
     */
    public static void setJobs( MusicJob[] jobs )
    {
        // Static, so every XMLReader and every caller shares the same array.
        XMLReader.jobs = jobs;
    }

    /**
     * @return the jobs
     */
    public static MusicJob[] getJobs()
    {
        return jobs;
    }
}
