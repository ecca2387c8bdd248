package jp.obtarel.showroom.util;

import util.ElapsedTimer;

/**
 * A timer that is created stopped.
 */
public class Stopwatch extends ElapsedTimer {

    public static Stopwatch createUnstarted() {
        return new Stopwatch();
    }
}
