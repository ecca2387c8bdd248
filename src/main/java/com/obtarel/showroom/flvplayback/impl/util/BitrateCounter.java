/*
 * Estimates throughput from sized samples stamped in milliseconds: update records each sample and
 * evicts those older than the window while keeping a running byte total, and bps turns that total
 * into bits per second over the full window length.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import android.os.SystemClock;

import java.util.ArrayDeque;

public class BitrateCounter {
    private static final long DEFAULT_WINDOW_SIZE = 3000;

    private final long windowSize;
    private long lastTimestamp = 0;
    private long totalInWindow = 0;

    static class Entry {
        final long time;
        final long size;

        public Entry(long time, long size) {
            this.time = time;
            this.size = size;
        }
    }
    private final ArrayDeque<Entry> window = new ArrayDeque<Entry>();

    public BitrateCounter(long windowSize) {
        this.windowSize = windowSize;
    }

    public BitrateCounter() {
        this(DEFAULT_WINDOW_SIZE);
    }

    public void update(long time, long size) {
        // Timestamps must not go backwards, or eviction would misjudge which entries are old.
        if (this.lastTimestamp > time) {
            throw new IllegalArgumentException("lastTimestamp > time");
        }

        // Entries exactly windowSize old are kept: with a 3000 ms window, a sample at 1000
        // survives an update at 4000.
        while (this.window.size() > 0 && this.window.peek().time < time - this.windowSize) {
            Entry entry = this.window.removeFirst();
            this.totalInWindow -= entry.size;
        }

        this.lastTimestamp = time;
        this.totalInWindow += size;

        this.window.addLast(new Entry(time, size));
    }

    public void update(long size) {
        update(SystemClock.uptimeMillis(), size);
    }

    public double bps() {
        // Divides by the window length even when the samples span less time: 3000 bytes in a 3000
        // ms window gives 8000 bps.
        return (double)this.totalInWindow / this.windowSize * 1000 * 8;
    }
}
