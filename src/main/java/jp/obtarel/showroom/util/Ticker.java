/*
 * An abstract nanosecond time source; systemTicker returns one shared instance that reads
 * System.nanoTime, and subclasses can supply other readings.
 */
package jp.obtarel.showroom.util;

public abstract class Ticker {
    private static final Ticker SYSTEM_TICKER = new Ticker() {
        @Override
        public long read() {
            // Only differences between readings carry meaning, not the value itself.
            return System.nanoTime();
        }
    };

    protected Ticker() {}

    public static Ticker systemTicker() {
        return SYSTEM_TICKER;
    }

    public abstract long read();
}
