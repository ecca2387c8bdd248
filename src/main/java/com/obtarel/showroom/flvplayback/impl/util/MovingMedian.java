/*
 * Tracks the median of the last maxWindowSize values with two ordered sets: lowerSpace holds the
 * smaller half and upperSpace the larger, kept within one element of each other in size. A deque
 * records arrival order so the oldest entry can be evicted. update inserts into the right half,
 * then rebalances; value, min and max read the set ends.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import java.util.ArrayDeque;
import java.util.TreeSet;

public class MovingMedian<T extends Comparable<T>> {
    /**
     * Pairs each value with its arrival number to break ties, so equal values stay distinct set
     * members and a removal takes out exactly that arrival.
     */
    static class Entry<T extends Comparable<T>> implements Comparable<Entry<T>> {
        final T value;
        final int count;

        public Entry(T value, int count) {
            this.value = value;
            this.count = count;
        }

        @Override
        public int compareTo(Entry<T> another) {
            int r = this.value.compareTo(another.value);
            return r == 0 ? this.count - another.count : r;
        }
    }

    private final ArrayDeque<Entry<T>> window = new ArrayDeque<Entry<T>>();
    private final TreeSet<Entry<T>> upperSpace = new TreeSet<Entry<T>>();
    private final TreeSet<Entry<T>> lowerSpace = new TreeSet<Entry<T>>();

    private int counter = 0;

    private final int maxWindowSize;

    public MovingMedian(int maxWindowSize) {
        this.maxWindowSize = maxWindowSize;
    }

    public void update(T input) {
        // Every entry in the window must sit in exactly one half.
        if (this.window.size() != this.upperSpace.size() + this.lowerSpace.size()) {
            throw new IllegalStateException();
        }

        Entry<T> entry = new Entry<T>(input, ++this.counter);
        this.window.addLast(entry);

        // Taken for the first value after construction or clear.
        if (this.lowerSpace.isEmpty()) {
            this.lowerSpace.add(entry);
        } else {
            if (this.window.size() > this.maxWindowSize) {
                Entry<T> removed = this.window.removeFirst();
                // The evicted entry is in upperSpace exactly when it ranks above the largest entry
                // of lowerSpace.
                if (this.lowerSpace.last().compareTo(removed) < 0) {
                    this.upperSpace.remove(removed);
                } else {
                    this.lowerSpace.remove(removed);
                }
                // Keep the lower half non-empty so its last element can be compared against.
                if (this.lowerSpace.isEmpty() && !this.upperSpace.isEmpty()) {
                    this.lowerSpace.add(this.upperSpace.pollFirst());
                }
            }

            // Example: with lower {1,3} and upper {5}, a new 4 goes up and leaves sizes 2 and 2.
            if (!this.lowerSpace.isEmpty() && this.lowerSpace.last().compareTo(entry) < 0) {
                this.upperSpace.add(entry);
            } else {
                this.lowerSpace.add(entry);
            }

            balance();
        }
    }

    private void balance() {
        // Squaring the size difference tests its absolute value; end elements shift across until
        // the halves differ by at most one.
        while ((this.lowerSpace.size() - this.upperSpace.size()) *
               (this.lowerSpace.size() - this.upperSpace.size()) > 1) {
            if (this.lowerSpace.size() - this.upperSpace.size() < 0) {
                this.lowerSpace.add(this.upperSpace.pollFirst());
            } else {
                this.upperSpace.add(this.lowerSpace.pollLast());
            }
        }
    }

    public T getOr(T or) {
        return !this.window.isEmpty() ? value() : or;
    }

    /**
     * Largest entry of the lower half, or smallest of the upper half when that half is larger;
     * throws NoSuchElementException when empty, which getOr avoids.
     */
    public T value() {
        return (this.upperSpace.size() > this.lowerSpace.size()
                ? this.upperSpace.first() : this.lowerSpace.last()).value;
    }

    /**
     * Whenever upperSpace is non-empty, it holds the largest values.
     */
    public T max() {
        return (!this.upperSpace.isEmpty() ? this.upperSpace : this.lowerSpace).last().value;
    }

    public T min() {
        return this.lowerSpace.first().value;
    }

    public int size() {
        return this.window.size();
    }

    public boolean isFilled() {
        return size() == this.maxWindowSize;
    }

    public void clear() {
        this.window.clear();
        this.upperSpace.clear();
        this.lowerSpace.clear();
    }
}
