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
}
