/*
 * Opens the device, checks that it adds and removes units, and checks that JMSL's clock follows
 * and sleeps on synthesizer time and stops advancing once the device closes.
 */
package com.softsynth.jmsl.jsyn2;

import static org.junit.Assert.*;

import com.jsyn.Synthesizer;
import com.jsyn.unitgen.SineOscillator;
import com.softsynth.jmsl.JMSL;

import org.junit.After;
import org.junit.Test;

public class JSynMusicDeviceTest
{
    @After
    public void tearDown()
    {
        JSyn2TestSupport.closeDevice();
    }

    @Test
    public void synthesizerRunsUnitsAndClock() throws Exception
    {
        Synthesizer synth = JSyn2TestSupport.openDevice();
        JSynMusicDevice device = JSynMusicDevice.instance();
        assertEquals(synth.getFrameRate(), device.getFrameRate());
        SineOscillator osc = new SineOscillator();
        device.add(osc);
        device.remove(osc);

        // JMSL's clock follows the synthesizer's time, and sleeps on it
        JSyn2SynthClock clock = (JSyn2SynthClock) JMSL.clock;
        double before = synth.getCurrentTime();
        // Sleeps for 0.05 s worth of native ticks, for example 2205 at a rate of 44100; the 0.049
        // bound allows for rounding.
        clock.sleepUntilNative(clock.getNativeTicks() + (long) (0.05 * clock.getNativeRate()));
        assertTrue(synth.getCurrentTime() - before >= 0.049);
        // Ticks equal synthesizer seconds times the native rate, within 20 ticks.
        assertEquals(synth.getCurrentTime() * clock.getNativeRate(), clock.getNativeTicks(), 20.0);
        assertEquals(synth.getCurrentTime(), device.jmslTimeToJSynTime(JMSL.clock.realTime()), 0.02);

        assertTrue(device.close());
        // After close the clock stands still: two readings taken 20 ms apart are equal.
        long stoppedTicks = clock.getNativeTicks();
        Thread.sleep(20);
        assertEquals(stoppedTicks, clock.getNativeTicks());
    }
}
