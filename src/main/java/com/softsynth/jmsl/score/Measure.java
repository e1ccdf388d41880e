package com.softsynth.jmsl.score;

/** A measure of a Score.
 * @see com.softsynth.jmsl.util.TimeSignature#getMeasure()
 */
public class Measure
{
}
