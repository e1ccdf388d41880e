/*
 * Keeps a music time that runs at an adjustable rate on top of the millisecond system clock. Each
 * read or rate change folds the elapsed ticks into accumulatedTime at the current scale, so a new
 * rate only affects time after the change. now() adds a fixed advance on top of that time.
 * sleepUntil converts a target time back to system ticks and waits on a shared lock with a
 * timeout; setRate notifies that lock so waiting threads recompute their deadline under the new
 * rate.
 */
package com.softsynth.jmsl;

public class DefaultMusicClock implements
        com.softsynth.jmsl.MusicClock {
    long startTicks = 0;
    long lastTicks = 0;
    double accumulatedTime = 0.0;
    double advance = 0.0;
    double rate = 1.0;
    double nativeRate = 1.0;

    private double scale = 1.0;
    private double inverseScale = 1.0;

    private Object lock = new Object();

    public DefaultMusicClock() {
        super();
        startTicks = getNativeTicks();
        lastTicks = startTicks;
        nativeRate = getNativeRate();
        updateScale();
        if (JMSL.clock != null) {
            setAdvance(JMSL.clock.getAdvance());
        }
    }

    public long getNativeTicks() {
        return System.currentTimeMillis();
    }

    void updateScale() {
        // At rate 1 the scale is 0.001, so time counts in seconds; at rate 2, 500 ms of ticks add
        // 1.0.
        scale = rate / nativeRate;
        inverseScale = 1.0 / scale;
    }

    public double getNativeRate() {
        return 1000.0;
    }

    synchronized void updateRealTime() {
        long now = getNativeTicks();
        accumulatedTime += (now - lastTicks) * scale;
        lastTicks = now;
    }

    public double realTime() {
        updateRealTime();
        return accumulatedTime;
    }

    public synchronized double now() {
        return realTime() + advance;
    }

    public void setAdvance(double time) {
        advance = time;
    }

    public double getAdvance() {
        return advance;
    }

    public synchronized long timeToNative(double scaledTime) {
        // Inverts the scale from the last update: with accumulatedTime 3.0, scale 0.001 and target
        // 4.0, the result is lastTicks + 1000.
        return (long) ((scaledTime - accumulatedTime) * inverseScale) + lastTicks;
    }

    public void sleepUntilNative(long nativeTicks) throws InterruptedException {
        while (true) {
            long timeLeft = nativeTicks - getNativeTicks();
            if (timeLeft > 0) {
                Thread.sleep(timeLeft);
            }
            if (timeLeft <= 0)
                break;
        }
    }

    private boolean waitNative(long nativeTicks) throws InterruptedException {
        boolean didWait = false;
        long timeLeft = nativeTicks - getNativeTicks();
        long millis = Math.round(timeLeft * 1000 / getNativeRate());
        if (millis > 0) {
            synchronized (lock) {
                didWait = true;
                lock.wait(millis);
            }
        }
        return didWait;
    }

    public void sleepUntil(double scaledTime) throws InterruptedException {
        boolean mayWait = true;
        double timeLeft = scaledTime - advance;
        while (((timeLeft) > (realTime())) && mayWait) {
            // waitNative returns false when no wait was needed, and that ends the loop.
            mayWait = waitNative(timeToNative(timeLeft));
        }

    }

    public synchronized void setRate(double rate) {
        // Folds in the time elapsed at the old rate before the rate changes.
        updateRealTime();
        this.rate = rate;
        updateScale();

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public double getRate() {
        return rate;
    }
}
