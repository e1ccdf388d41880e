package com.softsynth.jmsl;

import java.util.NoSuchElementException;

/**
 * A QueueCollection is a musical element that plays 1 Composable at a time.
 * On each repeat it plays the first queued Composable, then
 * removes it from the queue unless it is the only one left.
 * When the queue is empty it finishes.
 */
public class QueueCollection extends ParallelCollection {

/**
 * Constructor for queue
 */
public QueueCollection() {
    super();
    name = strings[8] + (instanceCount++);
}

public QueueCollection(Composable a) {
    this();
    this.add(a);
}

public QueueCollection(Composable a, Composable b) {
    this(a);
    this.add(b);
}

public QueueCollection(Composable a, Composable b, Composable c) {
    this(a, b);
    this.add(c);
}

public QueueCollection(Composable a, Composable b, Composable c, Composable d) {
    this(a, b, c);
    this.add(d);
}

/**
 * Play inside of a repeat.
 *
 * Play the (top) Composable on the QueueCollection
 * once then flush it out (unless it is the only Composable queued.
 */
@Override
public double internalRepeat(double myTimeNow) throws InterruptedException {
    Composable c;
    boolean flag = ParallelCollection.isFlag();
    try {
        c = (Composable) children.firstElement();
    } catch (NoSuchElementException exc) {
        c = null;
    }
    /* If there are no Composables then finish. */
    if (c == null) {
        finish();
        if (!flag)
            return (myTimeNow);
    }
    notifyPlayLurkers(myTimeNow, c);
    myTimeNow = c.play(myTimeNow, this);
    /* Remove Composable from the queue if there are more than 1. */
    if (children.size() <= 1) {
    } else {
        children.removeElement(c);
    }
    if (JMSL.verbosity >= JMSL.VERBOSE)
        JMSL.out.println(getName() + strings[1]
                + c.getName() + strings[2]
                + JMSL.doubleToString(myTimeNow, 3));
    return (myTimeNow);
}

/*-------------------------------*\
| Test Facility					*
\*-------------------------------*/
public static void main(String a[]) {
    // Set up A
    MusicJob A = new MusicJob();
    A.setRepeatPause(0.5);
    A.setRepeats(5);
    A.addStartPlayable(new MessagePrinter(strings[9]));
    A.addRepeatPlayable(new MessagePrinter(strings[5]));
    A.addStopPlayable(new MessagePrinter(strings[6]));
    MusicJob B = new MusicJob();
    B.setRepeatPause(1.0);
    B.setRepeats(2);
    B.addStartPlayable(new MessagePrinter(strings[4]));
    B.addRepeatPlayable(new MessagePrinter(strings[0]));
    B.addStopPlayable(new MessagePrinter(strings[3]));
    /* Test */
    JMSLRandom.randomize();
    QueueCollection P = new QueueCollection(A, B, A);
    P.addStartPlayable(new MessagePrinter(strings[4]));
    P.addRepeatPlayable(new MessagePrinter(strings[0]));
    P.addStopPlayable(new MessagePrinter(strings[3]));
    P.addPlayLurker(new DefaultPlayLurker());
    P.setRepeats(Integer.MAX_VALUE);
    double timeNow = JMSL.now();
    P.launch(timeNow);
    try {
        System.out.println(strings[7]);
        Thread.sleep(10000);
    } catch (InterruptedException e) {
        System.err.println(e);
    }
    System.out.println(strings[10]);
    P.add(B);
    P.add(null);
}

static int instanceCount;
    private static final String[] strings;
    static {
        String[] decoded = new String[11];
        int count = decode("", 7, 115, decoded, 0);
        decode("", 10, 39, decoded, count);
        strings = decoded;
        instanceCount = 1;
    }

    /**
     * Decodes the length-prefixed chunks of data into target, starting at offset.
     * Returns the next free index of target.
     */
    private static int decode(String data, int chunkLength, int seed, String[] target, int offset) {
        int length = data.length();
        int pos = -1;
        if (length == 0) return offset;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            target[offset++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return offset;
            }
            chunkLength = data.charAt(pos);
        }
    }
}
