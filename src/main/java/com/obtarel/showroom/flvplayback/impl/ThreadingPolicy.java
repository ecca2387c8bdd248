package com.obtarel.showroom.flvplayback.impl;

/**
 * Marks how a class may be called across threads.
 */
public interface ThreadingPolicy {
    /**
     * May be called from any thread; it hands the work to its own thread.
     */
    interface Actor {
    }

    /**
     * Runs on one looper, which it hands out.
     */
    interface LooperAware {
        android.os.Looper getLooper();
    }

    /**
     * Must be called from one thread only; it has no locking of its own.
     */
    interface Fragile {
    }
}
