/*
 * Accumulates elapsed time on System.nanoTime. start records a timestamp, stop adds the interval
 * since then to a running total, and elapsed converts that total to the requested unit, adding the
 * still-open interval while the timer runs.
 */
package util;

import java.util.concurrent.TimeUnit;

/**
 * Measures the time between start and stop on the monotonic clock.
 */
public class ElapsedTimer {

    private boolean running;
    private long startNanos;
    private long elapsedNanos;

    public static ElapsedTimer create() {
        return new ElapsedTimer();
    }

    public ElapsedTimer start() {
        running = true;
        startNanos = System.nanoTime();
        return this;
    }

    public ElapsedTimer stop() {
        elapsedNanos += System.nanoTime() - startNanos;
        running = false;
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    public long elapsed(TimeUnit unit) {
        long nanos = running ? elapsedNanos + System.nanoTime() - startNanos : elapsedNanos;
        return unit.convert(nanos, TimeUnit.NANOSECONDS);
    }
}
