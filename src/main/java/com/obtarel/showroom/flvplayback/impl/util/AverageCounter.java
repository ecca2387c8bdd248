/*
 * Keeps a sliding window of the most recent inputs with a running sum, so the mean is read in
 * constant time; before any input, value returns the fallback given at construction, -1 by
 * default.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import java.util.ArrayDeque;

public class AverageCounter {
    private long total;
    private ArrayDeque<Long> window = new ArrayDeque<Long>();

    private final int maxWindowSize;
    private long inPlaceValue;

    public AverageCounter(int maxWindowSize, long inPlaceValue) {
        this.maxWindowSize = maxWindowSize;
        this.inPlaceValue = inPlaceValue;
    }

    public AverageCounter(int maxWindowSize) {
        this(maxWindowSize, -1);
    }

    public long firstValue() {
        return this.window.getFirst();
    }

    public long total() {
        return total;
    }

    public long value() {
        // Integer division truncates: inputs 3 and 4 give 3.
        return this.window.isEmpty() ? this.inPlaceValue : total / window.size();
    }

    public void update(long input) {
        this.window.addLast(input);
        this.total += input;

        if (this.window.size() > this.maxWindowSize) {
            // Dropping the oldest input keeps both the window and the sum limited to the last
            // maxWindowSize inputs.
            this.total -= this.window.removeFirst();
        }
    }

    public boolean isFilled() {
        return this.window.size() >= maxWindowSize;
    }

}
