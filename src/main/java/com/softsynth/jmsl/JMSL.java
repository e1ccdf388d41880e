/*
 * Holds the library's global state and its startup and licensing logic. The static initializer
 * XOR-unmasks an embedded string table, takes the version, build time, public key and accepted
 * license types from it, then checks the license, installs default output wrappers, creates the
 * clock and event scheduler, opens MIDI and loads preferences. The license check reads a per-user
 * file of counted lines, digests them with a prefix and salt, compares the result to a stored
 * checksum, then reads a type and a trial length from the lines as properties. Every other member
 * reads or changes shared statics: clock, out/err, scheduler, midi, the device and listener lists,
 * preferences and the license fields. Every literal message is a lookup into stringTable, so that
 * table must be filled before any method runs.
 */
package com.softsynth.jmsl;

import com.cycling74.max.MaxSystem;
import com.lorvolix.portview.PortView;
import com.lorvolix.portview.ViewFactory;
import com.softsynth.jmsl.midi.MidiIO;
import com.softsynth.jmsl.util.Base64;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;

/** JMSL Class
 * The static methods in this class are for handling things like licensing.
 */

public final class JMSL {

    /**
     * Each text this class prints or compares is an index into this table, so the indices depend
     * on the order in which the initializer decodes entries.
     */
    static private final String[] stringTable;
    /**
     * Accepted license type names; isKnownLicenseType compares against them ignoring case.
     */
    static private final String[] licenseTypes;
    public static final double JMSL_VERSION = 2.0;
    public static final int JMSL_BUILD = 20231210;
    public static final String JMSL_BUILD_TIME;
    public static final boolean LICENSED = true;
    public static final boolean PRERELEASE = false;

    private static final Calendar startDate;
    /**
     * Upper bound used by isWithinEndDate and by the day counts in mayRunInMaxWithoutJMSLLicense
     * and getDaysUntilExpiration.
     */
    private static final Calendar endDate;

    /**
     * Registered devices; addMusicDevice keeps out duplicates and closeMusicDevices empties the
     * list after closing each device.
     */
    private static Vector musicDevices = new Vector();
    private static Vector fileLoaderListeners = new Vector();

    private static URL codeBase;

    /**
     * Replaced twice during class initialization; now, realTime and sleepUntil all delegate to it.
     */
    public static MusicClock clock = null;
    public static STDOutFunction out = null;
    public static STDOutFunction err = null;
    public static MidiIO midi = null;
    public static EventScheduler scheduler = null;

    /**
     * Never assigned in this class, so it keeps the int default of 0 (SILENT) until a caller sets
     * it.
     */
    public static int verbosity;
    public static final int SILENT = 0;
    public static final int TERSE = 1;
    public static final int VERBOSE = 2;
    public static final String version;

    private static int licenseLevel = 1;
    private static boolean appletMode = false;

    /**
     * The prefix and the salt are added to the digest after the license lines, so changing either
     * makes every existing license file fail the checksum.
     */
    private static String checksumPrefix;
    private static int checksumSalt = 21648;
    public static final String JMSL_PUBLIC_KEY;

    /**
     * Copy of the counted license lines, each ending in a newline, so getLicenseProperties can
     * parse them as Properties; null until loadLicenseFile has run.
     */
    private static ByteArrayOutputStream licenseBytes;
    /**
     * Starts true; checkLicense clears it for an unknown type, an expired flagged trial outside a
     * supported Max host, or a missing or bad file, and setLicensed can set it either way.
     */
    private static boolean licensed = true;
    /**
     * Holds a table default until a valid license file replaces it with its own type property.
     */
    private static String licenseType;
    private static Properties preferences = new Properties();
    /**
     * Set only by z and read by isLiveLiteButNotLiveEnvironment.
     */
    private static boolean liveFlag;

    /**
     * The four lines after the counted block; field 1 is the stored checksum, and
     * buildLicenseReader appends all four to a URL.
     */
    private static String licenseField1;
    private static String licenseField2;
    private static String licenseField3;
    private static String licenseField4;

    // -------------------------------------------
    //    STATIC INITIALIZER
    // -------------------------------------------

    static {
        // Decode the string table. Each entry is preceded by its length and
        // masked with a per-block key and a rotating seven-value mask.
        String[] table = new String[82];
        int count = 0;
        String encoded = "";
        // The loop runs only while the current block has text; each entry sits right after a
        // single char that holds its length.
        int encodedLength = ""
                .length();
        // The first entry's length is given here, not read from the text; later lengths come from
        // the char after each entry.
        int entryLength = '\n';
        int key = 22;
        boolean lastBlock = false;
        // Starts at -1 so the pos++ at the top of the loop reaches index 0; after an entry, pos
        // rests on the next length char and pos++ steps past it. With length 10, the entry is
        // chars 0-9, the next length is read at 10, and the next entry starts at 11.
        int pos = -1;
        while (encodedLength > 0) {
            pos++;
            char[] chars = encoded.substring(pos, pos + entryLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles by position within the entry and restarts at 0 for each entry;
                // XOR with key^mask is its own inverse, so the same step encodes and decodes.
                switch (j % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (chars.length > j);
            // Interning makes identical entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += entryLength;
            // Goes on while the next length char still lies inside the current block.
            if (pos < encodedLength) {
                entryLength = encoded.charAt(pos);
                continue;
            }
            // Stops after the second block, so at most two blocks are read.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own first length and key; the mask cycle stays
            // the same.
            encoded = "";
            encodedLength = ""
                    .length();
            entryLength = '\u00e3';
            pos = -1;
            key = 60;
            lastBlock = true;
        }
        stringTable = table;

        version = stringTable[56];
        JMSL_BUILD_TIME = stringTable[23];
        JMSL_PUBLIC_KEY = stringTable[80];

        // Six accepted type names, in this order; licenseSupports* check further table entries.
        licenseTypes = new String[] {
                stringTable[32],
                stringTable[41],
                stringTable[53],
                stringTable[69],
                stringTable[19],
                stringTable[68]
        };

        // Calendar.set keeps the time of day from getInstance, and months are zero-based, so 11 is
        // the twelfth month.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        startDate.set(2013, 5, 1);
        endDate.set(2027, 11, 31);

        checksumPrefix = stringTable[46];
        licenseType = stringTable[58];

        if (verbosity == VERBOSE) System.out.println(stringTable[27]);

        // A clock has to exist before checkLicense, because a valid license ends in
        // launchTrialCheck, which calls realTime on it.
        clock = new DefaultMusicClock();

        checkLicense();
        useSystemOut();

        // A fresh clock replaces the one used during the license check.
        clock = new DefaultMusicClock();
        scheduler = new EventScheduler();

        // Catches any Throwable, so a failure here only prints a trace and class initialization
        // still finishes; if start throws, midi stays null.
        try {
            scheduler.start();
            midi = MidiIO.createMidiIO();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Comes after checkLicense, which also sets the applet flag through isSandboxed.
        loadPreferences();
        liveFlag = false;
    }



    // -------------------------------------------
    //    OS checks etc.
    // -------------------------------------------

    public final static boolean isMac() {
        // False when the property is missing or lacks the table substring; isWindows follows the
        // same pattern with other entries.
        String osName = System.getProperty(stringTable[36]
                                                     );
        if (osName == null) return false;
        if (osName.indexOf(stringTable[33]
                                  ) == -1) {
            return false;
        } else {
            return true;
        }
    }

    public final static boolean isWindows() {
        String osName = System.getProperty(stringTable[8]
                                                      );
        if (osName == null) return false;
        if (osName.indexOf(stringTable[77]
                                  ) == -1) {
            return false;
        } else {
            return true;
        }
    }

    // ---------------------------------------------------
    //    SANDBOX        SANDBOX        SANDBOX
    // ---------------------------------------------------

    private static final boolean isSandboxed() {
        boolean isSandBox = false;

        // When isGhawanmeh reports true, applet mode is set and no sandbox probe is made.
        if (isGhawanmeh()) {
            setIsApplet(true);
            return(true);
        }

        try {
            // Under a security manager, reading all properties or listing a directory named by a
            // property can throw SecurityException, and that is what marks the sandbox.
            System.getProperties();     // triggers SecurityException if APPLET
            new File( System.getProperty(stringTable[6]) ).list();
        } catch (SecurityException e) {
            isSandBox = true;
        }

        if(isSandBox) {
            System.out.println(stringTable[81]);
        }

        return(isSandBox);
    }

    /** Decodes a Base64 string. */
    private static String decodeBase64( String eStr ) throws IOException
    {
        // Both charset names come from the table; Charset.forName throws if a name is unknown.
        final byte[] bytes = Base64.decode(eStr.getBytes(Charset.forName(stringTable[66])));
        return new String(bytes,Charset.forName(stringTable[17]));
    }

    private static String decodeLicenseString( String eStr ) throws IOException
    {
        // The input is Base64 of Base64 text, so it is decoded twice.
        return( decodeBase64( decodeBase64( eStr ) ) );
    }


    public static void z( String sig )
    {
        // Reset first, so any early return or failure below leaves it false.
        liveFlag = false;
        if( !sig.endsWith("") ) return;

        // Fallback text kept when the Base64 decoding throws IOException.
        String decodedString = stringTable[51];
        try {
            decodedString = decodeLicenseString( sig );
        } catch ( IOException ioe ) {
            // keep the default value
        }
        // The last three chars count only as a check: parseInt must succeed (e.g. "123" yes, "12a"
        // no) and the text must start with the table prefix; the parsed value is discarded.
        String livePart = decodedString.substring( decodedString.length() - 3, decodedString.length() );
        try {
            Integer.parseInt(livePart);
            if ( decodedString.startsWith(stringTable[20]) ) {
                liveFlag = true;
            }
        } catch (NumberFormatException e) {
            // not a live signature
        }
    }

    public final static boolean isLiveLiteButNotLiveEnvironment()
    {
        // True only for the matching type, ignoring case, while z has not set liveFlag.
        if (!getLicenseType().equalsIgnoreCase(stringTable[55])) return(false);
        if (liveFlag) return(false);
        return(true);
    }

    // ---------------------------------------------------
    //    LICENSING     LICENSING     LICENSING
    // ---------------------------------------------------

    /** Returns the properties of the loaded license, or null if none was loaded. */
    public final static Properties getLicenseProperties() throws IOException
    {
        // Parses again on every call and returns a new Properties object, so callers may change it
        // without touching the stored bytes.
        if(null == licenseBytes) return(null);

        byte[] b = licenseBytes.toByteArray();

        Properties p = new Properties();
        InputStream in = new ByteArrayInputStream(b);
        p.load(in);
        in.close();

        return(p);
    }

    /**
     * Reads a license file and verifies its checksum.
     *
     * @return true if the license file is valid
     */
    private final static boolean loadLicenseFile(File f) {
        try {
            BufferedReader license;
            license = new BufferedReader(new FileReader(f));

            // read the first line, which is the number of following lines
            String nS = license.readLine();
            // The first line gives the number of license lines; a non-numeric value throws, and
            // the catch turns that into false.
            int n = new Integer(nS).intValue();
            if(n>15) {
                System.err.println(stringTable[61]
                                                 );
                return(false);
            }

            LicenseDigest digester = new LicenseDigest();
            // Replaced before the checksum is known, so the lines stay stored even when the check
            // fails.
            licenseBytes = new ByteArrayOutputStream();

            for(int i=0; i<n; i++) {
                // If the file has fewer lines than announced, readLine returns null, line.getBytes
                // then throws, and the method returns false.
                String line = license.readLine();
                licenseBytes.write((line+"\n").getBytes());
                byte[] bytes = line.getBytes();
                // Only the line's bytes are digested, not the newline, so line endings in the file
                // do not change the checksum.
                digester.update(bytes);
                if (verbosity == JMSL.VERBOSE) System.out.println(line);
            }

            // mix in the checksum prefix and salt
            String verificationString = checksumPrefix + checksumSalt;
            // Order matters: all lines first, then the prefix followed by the salt's decimal
            // digits "21648".
            digester.update(verificationString.getBytes());

            String checkSum = digester.getChecksum();

            // read checksum
            String key1 = license.readLine();
            // Lines missing after the checksum leave these fields null; each call overwrites them.
            licenseField2 = license.readLine();
            licenseField3 = license.readLine();
            licenseField4 = license.readLine();

            licenseField1 = key1;
            // A missing checksum line makes key1 null, and equals then returns false.
            boolean valid = checkSum.equals(key1);

            return(valid);
        }
        catch (Exception e) {
            return(false);
        }
    }

    /**
     * @return boolean value of whether a license is found.
     */
    public final static boolean isLicensed() {
        // Prints the message to both streams on every call while unlicensed.
        if (!licensed) {
            String message = stringTable[12]
                                             ;
            System.err.println(message);
            System.out.println(message);
        }
        return(licensed);
    }

    public final static boolean licenseSupportsJSyn2() {
        // Case-insensitive matches against a fixed set of table entries; the JSyn, MIDI and score
        // checks below work the same way with their own sets.
        if (getLicenseType().equalsIgnoreCase(stringTable[28]
                                                                        ))
            return(true);
        if (getLicenseType().equalsIgnoreCase(stringTable[11]
                                                                        ))
            return(true);

        if (getLicenseType().equalsIgnoreCase(stringTable[3]
                                                                        ))
            return(true);

        return(false);
    }

    public final static boolean licenseSupportsJSyn() {
        if (getLicenseType().equalsIgnoreCase(stringTable[32]
                                                                        ))
            return(true);

        if (getLicenseType().equalsIgnoreCase(stringTable[53]
                                                                        ))
            return(true);

        if (getLicenseType().equalsIgnoreCase(stringTable[69]
                                                                        ))
            return(true);

        if (getLicenseType().equalsIgnoreCase(stringTable[5]
                                                                        ))
            return(true);

        // Types not in the list fall through to isGhawanmeh.
        return( ( (isGhawanmeh()) ) );
    }

    public final static boolean licenseSupportsMidi() {
        if (getLicenseType().equalsIgnoreCase(stringTable[32]
                                             ))
            return(true);
        if (getLicenseType().equalsIgnoreCase(stringTable[53]
                                             ))
            return(true);
        if (getLicenseType().equalsIgnoreCase(stringTable[69]
                                             ))
            return(true);
        return(false);
    }

    public final static boolean licenseSupportsScoreStandalone() {
        if (getLicenseType().equalsIgnoreCase(stringTable[32]
                                             ))
            return(true);
        if (getLicenseType().equalsIgnoreCase(stringTable[53]
                                             ))
            return(true);
        if (getLicenseType().equalsIgnoreCase(stringTable[69]
                                             ))
            return(true);
        return(false);
    }

    private final static int getMaxVersion()
    {
        int majorVersion = -1;
        try
        {
            // Any Throwable, such as a linkage error when MaxSystem cannot be loaded, leaves -1,
            // which isSupportedMaxVersion rejects.
            int[] versionInts = MaxSystem.getMaxVersionInts();
            majorVersion = versionInts[0];
        } catch (Throwable t)
        {
            // not running in Max, keep -1
        }

        return(majorVersion);
    }


    /** Number of whole days from d1 to d2. */
    private static int daysBetween(Date d1, Date d2)
    {
        // Integer division truncates toward zero, so 1.9 days gives 1 and -0.5 days gives 0; the
        // result is negative when d2 is before d1.
        return (int)( (d2.getTime() - d1.getTime() ) / (1000 * 60 * 60 * 24));
    }

    public final static boolean mayRunInMaxWithoutJMSLLicense() {

        // in a supported Max version before the end date: report status and warn when close to expiring
        if (isSupportedMaxVersion() && isWithinEndDate()) {

            // isWithinEndDate prints the end date on each call, and it is called several times
            // here, so that line repeats.
            System.out.println( stringTable[2]+
                    isSupportedMaxVersion()+stringTable[49]+getMaxVersion()+
                    stringTable[1]+isWithinEndDate());

            int daysTo = 0;
            Date now = Calendar.getInstance().getTime();
            Date eDate = endDate.getTime();
            daysTo = Math.abs( daysBetween( now, eDate ) );

            // With 9 days left, the warning with the count is printed five times; at 10 or more it
            // is not printed.
            if ( daysTo < 10 )
            {
                for( int i=0; i<5; i++ )
                {
                    System.out.println(stringTable[43]+
                            daysTo+
                            stringTable[50]);
                }
            }
        }

        // Checks the same two conditions again, separate from the status block above.
        if ( !isSupportedMaxVersion() || !isWithinEndDate()) {
            return(false);
        }

        return(true);
    }

    public static int getDaysUntilExpiration()
    {
        // -1 means not in a supported Max version or past the end date; otherwise the count of
        // whole days left, from daysBetween.
        int daysTo = -1;
        if ( isSupportedMaxVersion() && isWithinEndDate() )
        {
            Date now = Calendar.getInstance().getTime();
            Date eDate = endDate.getTime();
            daysTo = Math.abs( daysBetween( now, eDate ) );
        }

        return( daysTo );
    }

    private final static boolean isSupportedMaxVersion()
    {
        int version = getMaxVersion();
        // Only major versions 7 and 8 pass; -1 from outside Max fails.
        return version == 7 || version == 8;
    }

    /** Tests whether the end date has not yet passed */
    private final static boolean isWithinEndDate() {
        boolean o = true;
        System.out.println(stringTable[75]+
                new SimpleDateFormat(stringTable[72]
                                                                      ).format(endDate.getTime())
        );
        // Compares instants, so the end is the end date at the time of day captured in the
        // initializer, not midnight.
        if(Calendar.getInstance().after(endDate)) {
            printBoth( stringTable[78], 4);
            o = false;
        }
        return(o);
    }

    public static final boolean isGhawanmeh() {
        return(false);
    }

    private final static void loadPreferences()
    {
        try {
            // In these three cases nothing is loaded and preferences stays empty.
            if (hasOverrideProperty()) return;
            if( isSandboxed() ) return;
            if( isSupportedMaxVersion() ) return;

            File prefsFile = preferencesFile();
            if ( prefsFile.exists() )
            {
                // Opens the same path as prefsFile through a second preferencesFile call.
                BufferedInputStream prefsInput = new BufferedInputStream( new FileInputStream(preferencesFile() ) );
                preferences.load( prefsInput );
                prefsInput.close();
            }
        } catch (Exception e) {
            System.err.println(stringTable[4]
                                                );
        }
    }

    public static String getPreference(String propName) {
        if (preferences == null) return(null);
        // Returns null when the key is absent.
        return(preferences.getProperty(propName));
    }

    public static void setPreference(String name, String s, boolean writeFile) {
        if (preferences == null) return;
        // Properties rejects a null name or value with NullPointerException.
        preferences.setProperty(name, s);
        if (writeFile) savePreferences();
    }
    public static void setPreference(String name, String s) { setPreference(name, s, true); }

    private final static void savePreferences()
    {
        try {
            if (hasOverrideProperty()) return;
            // The same guards as loadPreferences, so in those environments settings live only in
            // memory.
            if( isSandboxed() ) return;
            if( isSupportedMaxVersion() ) return;

            if (preferences != null) {
                // Writes the whole property set and overwrites the file; a missing parent
                // directory makes FileWriter throw, which ends in the error message.
                FileWriter fw = new FileWriter(preferencesFile());
                preferences.store(fw, stringTable[22]
                                                    +
                        new Date()+stringTable[31]
                );
                fw.close();
            }
        } catch (Exception e) {
            System.err.println(stringTable[7]
                                                );
        }
    }


    private static File preferencesFile() {
        File home = algomusicUserHome();
        File props = new File(home, stringTable[9]);
        return(props);
    }

    /** Loads and validates the license file and reports the trial state. */
    private static final void checkLicense()
    {
        try {
            // When the override matches or the code is sandboxed, no check runs and licensed keeps
            // its current value.
            if(hasOverrideProperty()) return;
            if( isSandboxed() ) return;

            File f = licenseFile();
            if(!f.exists()) {
                // Falls back to a fixed path from the table when the per-user file is absent.
                f = new File(stringTable[39]);
            }
            if (verbosity == JMSL.VERBOSE) System.out.println(stringTable[54]
                                                                           +f);
            if(loadLicenseFile(f)) {
                Properties p = getLicenseProperties();
                SimpleDateFormat df = new SimpleDateFormat(stringTable[47]
                                                                                     , Locale.US);
                // A missing date property gives null to parse, which throws; the outer catch
                // prints the trace.
                Date date = df.parse( (String) p.get(stringTable[0]
                                                                               ) );
                if (verbosity == JMSL.VERBOSE)System.out.println(stringTable[73]
                                                                                +date);
                // Overwritten even when the property is missing, which leaves licenseType null.
                licenseType = p.getProperty(stringTable[29]
                                                                   );
                System.out.println(stringTable[13]
                                                    +licenseType+stringTable[70]
                                              +date+"\n");
                // An unknown type clears licensed and prints the reason three times on each
                // stream, then returns before the trial logic.
                if (!isKnownLicenseType()) {
                    licensed = false;
                    String s = stringTable[34]
                                                +licenseType;
                    System.err.println(s + "\n" + s + "\n" + s);
                    System.out.println(s + "\n" + s + "\n" + s);
                    return;
                }

                // Only these two types are checked for trial expiry; other known types skip the
                // expiry branches.
                boolean licenseIsFlaged =
                        licenseType.equals(stringTable[32]
                                                             ) ||
                                licenseType.equals(stringTable[53]
                                                                     );

                int trial = new Integer(p.getProperty(stringTable[30]
                                                                             ))
                        .intValue();
                Date currentDate = new Date();
                // Trial end is the license date plus trial days, minus now. With 30 trial days and
                // now 30.5 days after the date, diff is -0.5 day and truncates to 0, which shows
                // the last-day message; expiry needs a whole day past the end.
                long diff = date.getTime() + (trial * (1000L * 60 * 60 * 24)) -
                        currentDate.getTime();
                int daysRemaining = (int) (diff / (1000L * 60 * 60 * 24));
                if(licenseIsFlaged)
                    System.out.println(trial + stringTable[48]+
                            licenseType + stringTable[67]+
                            daysRemaining +
                            stringTable[76]);

                if (licenseIsFlaged && daysRemaining<0)
                {
                    String message = stringTable[44]
                                                     + date;
                    // An expired flagged trial stays licensed only where a supported Max host
                    // before the end date allows it.
                    if (!mayRunInMaxWithoutJMSLLicense()) {
                        message += stringTable[38]
                                                    + stringTable[60]
                        ;
                        licensed = false;
                    }
                    else {
                        message += stringTable[42]
                                                    + licenseType + stringTable[57]
                        ;
                    }

                    printBoth(message, 10);
                }
                else {
                    if (licenseIsFlaged && daysRemaining == 0)
                    {
                        String message = stringTable[59]
                                                         ;
                        printBoth(message, 1);
                    }
                }

                // Runs for every valid license, flagged or not, once the expiry messages are done.
                launchTrialCheck();
            }
            else {
                // file does not exist or is not correct format
                if (mayRunInMaxWithoutJMSLLicense()) {
                    System.out.println(stringTable[37]);
                    return;
                }

                String message = stringTable[63];
                licensed = false;
                printBoth(message, 10);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isKnownLicenseType()
    {
        boolean isKnown = false;
        // Stops at the first case-insensitive match.
        for( int i=0; i<licenseTypes.length; i++ )
        {
            if( getLicenseType().equalsIgnoreCase( licenseTypes[i] ) )
            {
                isKnown = true;
                break;
            }
        }
        return( isKnown );
    }

    private static boolean hasOverrideProperty()
    {
        // Compares a system property to a table value, ignoring case.
        return System.getProperty(stringTable[64]
                                                ).equalsIgnoreCase(stringTable[10]);
    }

    public static final String getLicenseType() {
        return(licenseType);
    }

    private static File licenseFile()
    {
        File home = algomusicUserHome();
        File options = new File(home, stringTable[18]);
        return(options);
    }

    public static File algomusicUserHome()
    {
        // Only builds the path; the directory is not created here.
        File home = new File(System.getProperty(stringTable[26]));
        home = new File(home, stringTable[65]);
        return(home);
    }

    private static void launchTrialCheck() {
        // Uses the clock's real time as the job's start time, so clock must already be set.
        new TrialCheckJob().launch(realTime());
    }
    
    private static BufferedReader buildLicenseReader( String codeBase )
    {
        // Adds a separator and a field four times; a null field is added as the text "null".
        codeBase += stringTable[21]
                                 +licenseField1;
        codeBase += stringTable[16]
                                 +licenseField2;
        codeBase += stringTable[71]
                                 +licenseField3;
        codeBase += stringTable[15]
                                 +licenseField4;

        URL licenseUrl;
        BufferedReader license = null;
        try {
            // Any malformed URL or I/O failure gives null, which callers must check for.
            licenseUrl = new URL(codeBase);
            license = new BufferedReader(new InputStreamReader(licenseUrl.openStream()));
        }
        catch (MalformedURLException e1) {
            license = null;
        }
        catch (IOException e) {
            license = null;
        }
        return( license );
    }

    // ---------------------------------------------------
    //    MESSAGES     MESSAGES     MESSAGES
    // ---------------------------------------------------

    public final static JDialog alert(String message) {
        System.err.println(message);
        System.out.println(message);
        JDialog alertWindow = new JDialog();
        alertWindow.setTitle(message);
        // Modal, so setVisible blocks the calling thread until the dialog is closed, and the
        // method returns only after that.
        alertWindow.setModal(true);
        alertWindow.getContentPane().add(new JLabel(message));
        alertWindow.pack();
        alertWindow.addWindowListener(new DialogWindowListener(alertWindow));
        alertWindow.setVisible(true);
        return(alertWindow);
    }

    private static void printBoth(String message, int delay) {
        // Uses print, not println, so messages must carry their own line breaks.
        System.out.print(message);
        System.err.print(message);
    }

    /* Adds a music device to the list of devices unless it is already there. */
    public static void addMusicDevice(MusicDevice musicDevice)
    {
        // prevent adding multiple times
        if(!musicDevices.contains(musicDevice)) {
            // contains uses equals, so an equal device is not added twice.
            musicDevices.addElement(musicDevice);
        }
    }
    public static void removeMusicDevice(MusicDevice musicDevice)
    {
        // Removes only the first matching element; does nothing if none is found.
        musicDevices.removeElement(musicDevice);
    }
    public static void addFileLoaderListener(FileLoaderListener fileLoaderListener)
    {
        // No duplicate check, unlike addMusicDevice, so a listener added twice is listed twice.
        fileLoaderListeners.addElement(fileLoaderListener);
    }
    public static void removeFileLoaderListener(FileLoaderListener fileLoaderListener)
    {
        fileLoaderListeners.removeElement(fileLoaderListener);
    }
    public static Enumeration getFileLoaderListeners()
    {
        // The Enumeration reads the live Vector, so changes made while iterating show up in it.
        return(fileLoaderListeners.elements());
    }
    public static void closeMusicDevices()
    {
        boolean flag = ParallelCollection.isFlag();
        Enumeration e = musicDevices.elements();
        while (flag || e.hasMoreElements())
        {
            ( (MusicDevice) (e.nextElement())).close();
            flag = false;
        }
        // Cleared after closing, so a later call does not close the same devices again.
        musicDevices.removeAllElements();
    }

    public static void openInstrumentMusicDevice(Frame frame, Instrument instrument) {
        if (verbosity == VERBOSE)
            System.out.println(stringTable[62]
                                             +instrument.getMusicDevice().toString());
        if (instrument.getMusicDevice() == null) return;
        // The edit step runs only while editing is enabled; it is disabled after open, so a second
        // call opens without editing.
        if (instrument.getMusicDevice().getEditEnabled()) {
            instrument.getMusicDevice().edit(frame);
        }
        instrument.getMusicDevice().open();
        instrument.getMusicDevice().setEditEnabled(false);
    }

    public static void setCodeBase(URL newCodeBase)
    {
        codeBase = newCodeBase;
    }
    public static URL getCodeBase()
    {
        return(codeBase);
    }

    public static void requestVersion(int desiredVersion) {
        // An int compared to the double version: a request for 3 prints two lines through out, and
        // a request for 2 prints nothing.
        if(desiredVersion > JMSL_VERSION) {
            out.println(stringTable[40]+
                    desiredVersion+stringTable[24]+
                    JMSL_VERSION);
            out.println(stringTable[25]);
        }
    }

    public static void setSTDOut(STDOutFunction STDOut) { out = STDOut; }
    public static void setERROut(STDOutFunction ERROut) { err = ERROut; }
    public static void useSystemOut() {
        // Separate instances for out and err.
        out = new DefaultSTDOut();
        err = new DefaultSTDOut();
    }

    // Clocking Functions
    public static void sleepUntil(double time) throws InterruptedException {
        clock.sleepUntil(time);
    }
    public static double now() { return(clock.now()); }
    public static double realTime() { return(clock.realTime()); }


    // ---------------------------------------------------
    //    MISCELLANEOUS    MISCELLANEOUS    MISCELLANEOUS
    // ---------------------------------------------------

    public static String doubleToString(double f, int decimalPlaces) {
        // Truncates without rounding: 3.14159 with 2 places gives "3.14"; "1.0E10" keeps "1.0"
        // plus "E10"; 12.3456 with 0 places gives "12." with the dot kept.
        String s = Double.toString(f);
        int exp = s.indexOf('E');
        String exponent = (exp < 0) ? "" : s.substring(exp);
        if(exp >= 0) s = s.substring(0, exp);
        int dot = s.indexOf('.');
        int end = dot + decimalPlaces + 1;
        // Don't exceed end of string
        if(s.length() > end) s = s.substring(0, end);
        return(s + exponent);
    }

    public static void printDoubleArray(double[] array) {
        boolean flag = ParallelCollection.isFlag();
        int i = 0;
        // The opening text, values with a separator after each one except the last, then the
        // closing text; printIntArray uses the same layout with its own table entries.
        out.print(stringTable[14]
                               );
        while (flag || i<array.length) {
            out.print(""+array[i]);
            if(i != array.length-1) out.print(stringTable[52]
                                                               );
            i++;
            flag = false;
        }
        out.println(stringTable[79]);
    }

    public static void printIntArray(int[] array) {
        boolean flag = ParallelCollection.isFlag();
        int i = 0;
        out.print(stringTable[35]
                               );
        while (flag || i<array.length) {
            out.print(""+array[i]);
            if(i != array.length-1) out.print(stringTable[74]
                                                               );
            i++;
            flag = false;
        }
        out.println(stringTable[45]);
    }

    public final static void setIsApplet(boolean appletMode) {
        // Also set by isSandboxed when isGhawanmeh reports true.
        JMSL.appletMode = appletMode;
    }
    public final static boolean getIsApplet() {
        return(appletMode);
    }

    public static ViewFactory getViewFactory() {
        // Delegates to the shared PortView factory, so setViewFactory affects every caller.
        return( PortView.getViewFactory() );
    }

    public static void setViewFactory( ViewFactory vf ) {
        PortView.setViewFactory( vf );
    }

    static BufferedReader getLicenseReader( String s ) {
        // Package-level access to the private URL builder, file lookup, message printer and
        // licensed flag below.
        return( buildLicenseReader( s ) );
    }

    static void printMessage( String msg, int dly ) {
        printBoth( msg, dly );
    }

    static File getLicenseFile() {
        return( licenseFile() );
    }

    static void setLicensed( boolean b ) {
        // Overrides whatever checkLicense decided.
        licensed = b;
    }

}
