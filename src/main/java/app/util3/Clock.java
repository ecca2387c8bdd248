/*
 * Supplies nanosecond timestamps through an abstract Clock, and getDefault returns a shared
 * instance that reads System.nanoTime.
 */
package app.util3;

public abstract class Clock {
    public static Clock getDefault() {
        return systemClock;
    }

    public abstract long nanoTime();

    public static final Clock systemClock = new Clock() {
        @Override
        public long nanoTime() {
            return System.nanoTime();
        }
    };
}
