/*
 * Prints the events of an XML parse as indented text, acting as the listener that an XMLReader
 * calls back while it parses. Each element start prints the element's name and then one line per
 * attribute, content strings print on lines of their own, and each element end prints a closing
 * line. Nesting is shown through the indent level kept by the IndentingWriter base class, which
 * beginElement raises and endElement lowers. A small main method parses a file and sends its
 * events to a printer on standard output.
 */
package com.softsynth.util;

import com.softsynth.jmsl.MusicJob;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class XMLPrinter extends IndentingWriter implements XMLListener {
    /**
     * Text constants filled in once by the static block and read by index in the methods below.
     */
    private static final String[] STRINGS;

    /* Decodes the text constants once, when the class is loaded. */
    static {
        String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\b';
        int position = -1;
        int mask = 91;
        boolean lastSource = false;
        // Each pass XORs one chunk of the source with mask XOR a salt chosen by the character's
        // index mod 7. The character just after the chunk gives the length of the next chunk. Once
        // the first source is used up, a second source is read with a different mask.
        while ( sourceLength > 0 ) {
            position++;
            char[] chars = source.substring( position, position + chunkLength ).toCharArray();
            int index = 0;
            do {
                int salt;
                switch ( index % 7 ) {
                    case 0:
                        salt = 17;
                        break;
                    case 1:
                        salt = 82;
                        break;
                    case 2:
                        salt = 36;
                        break;
                    case 3:
                        salt = 108;
                        break;
                    case 4:
                        salt = 9;
                        break;
                    case 5:
                        salt = 2;
                        break;
                    default:
                        salt = 73;
                        break;
                }
                chars[index] = (char) ( chars[index] ^ ( mask ^ salt ) );
                index++;
            } while ( index < chars.length );
            decoded[count++] = new String( chars ).intern();
            position += chunkLength;
            if ( position < sourceLength ) {
                chunkLength = source.charAt( position );
            } else if ( !lastSource ) {
                source = "";
                sourceLength = "".length();
                chunkLength = '\b';
                position = -1;
                mask = 22;
                lastSource = true;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    public XMLPrinter() {
        this( System.out );
    }

    /**
     * All output goes to the given stream through the IndentingWriter base class.
     */
    public XMLPrinter(OutputStream stream) {
        super( stream );
    }

    @Override
    public void beginElement(String elementName, Hashtable attributes, boolean hasContent) {
        MusicJob[] jobs = XMLReader.getJobs();
        print( "" + elementName );
        indent();
        // Attributes print in the Hashtable's enumeration order, which can differ from their order
        // in the document.
        Enumeration keys = attributes.keys();
        // The first attribute starts on a new line, so an element with no attributes gets no extra
        // line here.
        if ( keys.hasMoreElements() ) println();
        while ( keys.hasMoreElements() ) {
            String key = (String) keys.nextElement();
            String value = (String) attributes.get( key );
            println( key + STRINGS[5] + value + "" );
        }
        if ( hasContent ) {
            undent();
            println( STRINGS[3] );
            // When jobs is null, this return skips the trailing blank line that the other paths
            // print.
            if ( jobs == null ) return;
        }
        println( "" );
    }

    @Override
    public void foundContent(String string) {
        if (string != null) println( string );
    }

    @Override
    public void endElement(String elementName) {
        // Lowers the indent before printing, so the closing line sits at the parent's depth.
        undent();
        println( STRINGS[1] + elementName + "" );
    }

    /* Test program. */
    public static void main(String[] args) {
        String fileName = STRINGS[2];
        // The first command-line argument, when one is given, replaces the default file name.
        if ( args.length > 0 ) fileName = args[0];
        try {
            InputStream is = new FileInputStream( fileName );
            XMLReader reader = new XMLReader( is );
            reader.setXMLListener( new XMLPrinter() );
            reader.parse();
            reader.close();
            is.close();
        } catch( java.io.IOException e ) {
            System.out.println( STRINGS[4] + e );
        } catch( java.lang.SecurityException e ) {
            System.out.println( STRINGS[0] + e );
        }
    }

}
