/*
 * Plays MusicShapes on an Instrument in real time, one element at a time. start opens the
 * instrument, internalRepeat plays either every shape in order or one shape picked by the
 * Behavior, and stop closes the instrument. playShape notifies the shape's PlayLurkers for each
 * element, may translate the element into the instrument's dimensions, plays it and then sleeps
 * until the time the instrument returns. Times are passed along so each step begins where the last
 * one ended.
 */
package com.softsynth.jmsl;

import java.util.Enumeration;

/**
 * A Player is a musical element used to sequentially play
 * MusicShapes on an Instrument.
 * <br>
 * Every element of a MusicShape is sent to the Instrument after the
 * PlayLurkers of that MusicShape have been notified.
 * <br>
 * Without a Behavior all MusicShapes are played in order on each repeat.
 * With a Behavior, one MusicShape chosen by the Behavior is played per repeat.
 *
 * @see com.softsynth.jmsl.MusicShape
 */
public class Player extends SequentialCollection {

/**
 * Player uses a instrument to 
 * play MusicShapes.
 */
public Player(Instrument instrument) {
    super();
    // The static counter starts at 1 and goes up on every construction, so each default name gets
    // its own number.
    name = strings[4] + (instanceCount++);
    setInstrument(instrument);
}

public Player() {
    // The default adapter means getInstrument is not null unless it is later set to null.
    this(new InstrumentAdapter());
}

/**
 * Play a shape
 */
private double playShape(double startTime, MusicShape shape)
      throws InterruptedException {
    double myTimeNow = startTime;
    if (getInstrument() != null) {
        double timeStretch = timeStretch();
        Enumeration elements = shape.elements();
        if (elements.hasMoreElements()) {
            double[] device_dof;
            do {
                // This is checked before each element, so a finish during a shape stops it early
                // and returns the time reached so far.
                if (finished)
                    return myTimeNow;
                device_dof = (double[]) elements.nextElement();
                // Lurkers hear of each element before it is played, at the time it is about to
                // start.
                Enumeration lurkers = shape.getPlayLurkers().elements();
                if (lurkers.hasMoreElements()) {
                    do {
                        PlayLurker lurker = (PlayLurker) lurkers.nextElement();
                        lurker.notifyPlayLurker(myTimeNow, this, shape.indexOf(device_dof));
                    } while (lurkers.hasMoreElements());
                }

                // Here we convert our shape into the native instruments
                // dimension.
                if (getInstrument().getDimensionNameSpace() != null) {
                    // A new translator is made for each element, mapping the shape's dimension
                    // layout onto the instrument's. The result goes into a new array sized to the
                    // instrument's dimension count.
                    DimensionNameSpaceTranslator tr = new DimensionNameSpaceTranslator();
                    tr.setSourceDimensionNameSpace(shape);
                    tr.setDestinationDimensionNameSpace(getInstrument()
                            .getDimensionNameSpace());
                    double[] device_dof_copy = new double[instrument.getDimensionNameSpace()
                            .dimension()];
                    // With standard invariants, dimensions 0 to 3 are marked invariant for the
                    // translator.
                    if (shape.usesStandardInvariants()) {
                        for (int i = 0; i < 4; i++) {
                            tr.addInvariant(i);
                        }
                    }
                    device_dof = tr.translate(device_dof, device_dof_copy);
                }

                // The instrument returns the time the next element should start. sleepUntil blocks
                // until then, so the elements keep real-time pace.
                myTimeNow = getInstrument().play(myTimeNow, timeStretch, device_dof);
                JMSL.sleepUntil(myTimeNow);
            } while (elements.hasMoreElements());
        }
    }
    // If there is no instrument or the shape is empty, startTime comes back unchanged.
    return myTimeNow;
}

/**
 * Open for play at 'time'.
 */
@Override
public double start(double time) throws InterruptedException {
    // do instrument open by hand, to set time
    if (getInstrument() != null)
        time = getInstrument().open(time);
    return (time);
}

/**
 * Play repeating SHAPES.
 */
@Override
public double internalRepeat(double startTime) throws InterruptedException {
    double myTimeNow = startTime;
    // With no Behavior, each shape starts at the time the one before it returned. For example, M2
    // begins where M1 ended.
    if (getBehavior() == null) {
        Enumeration elements = elements();
        while (elements.hasMoreElements()) {
            MusicShape shape = (MusicShape) elements.nextElement();
            myTimeNow = playShape(myTimeNow, shape);
            if (JMSL.verbosity >= JMSL.VERBOSE)
                JMSL.out.println(getName() + strings[3]
                        + shape.getName() + strings[2]
                        + JMSL.doubleToString(myTimeNow, 3));
        }
    } else {
        // The Behavior picks one child shape, and only that shape plays this repeat.
        MusicShape shape = (MusicShape) behavior.choose(this);
        myTimeNow = playShape(myTimeNow, shape);
        if (JMSL.verbosity >= JMSL.VERBOSE)
            JMSL.out.println(getName() + strings[0]
                    + shape.getName() + strings[1]
                    + JMSL.doubleToString(myTimeNow, 3));
    }
    return (myTimeNow);
}

/**
 * Shut down at time.
 */
@Override
public double stop(double time) throws InterruptedException {
    if (getInstrument() != null)
        time = getInstrument().close(time);
    return (time);
}

/**
 * Demo: p plays one randomly chosen shape on each of its 10 repeats. p2 plays both shapes in order
 * on each of its 5 repeats. Both start at the same time, and finishAll is then called on p.
 */
public static void main(String[] args) {
    MusicShape M1 = new MusicShape(4);
    M1.add(1.0, 10.0, 20.0, 30.0);
    M1.add(1.0, 11.0, 20.0, 30.0);
    MusicShape M2 = new MusicShape(4);
    M2.add(0.5, 100.0, 20.0, 30.0);
    M2.add(0.5, 101.0, 20.0, 30.0);
    M2.add(0.5, 102.0, 20.0, 30.0);
    M2.add(0.5, 103.0, 20.0, 30.0);
    com.softsynth.jmsl.Player p;
    com.softsynth.jmsl.Player p2;
    boolean flagged = ParallelCollection.isFlag();
    p = new com.softsynth.jmsl.Player();
    p.add(M1);
    p.add(M2);
    p.setRepeats(10);
    p.addRepeatPlayable(new MessagePrinter(strings[5]));
    p.setBehavior(new UniformRandomBehavior());
    p2 = new com.softsynth.jmsl.Player();
    p2.add(M1);
    p2.add(M2);
    p2.setRepeats(5);
    p2.addRepeatPlayable(new MessagePrinter(strings[6]));
    p.launch(JMSL.now());
    p2.launch(JMSL.now());
    p.finishAll();
    if (flagged)
        MusicJob.setState(MusicJob.getState());
}

private static int instanceCount;
    private static final String[] strings;
    static {
        String[] decoded = new String[7];
        // The second call starts filling at the index the first call returned, so the two runs
        // fill consecutive slots.
        int count = decode("", 12, 115, decoded, 0);
        decode("", 7, 109, decoded, count);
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
            // Each chunk begins at pos and is chunkLength chars long.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                // Each char is XORed with seed XOR a mask, and the mask cycles with period 7 over
                // the char's position in the chunk.
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            target[offset++] = new String(chars).intern();
            // After the chunk, pos points at a single char that holds the next chunk's length. The
            // pos++ at the top of the loop then steps past it. For example, a first chunk of 12
            // spans 0 to 11, index 12 holds the next length, and the next chunk starts at 13.
            pos += chunkLength;
            if (pos >= length) {
                return offset;
            }
            chunkLength = data.charAt(pos);
        }
    }
}
