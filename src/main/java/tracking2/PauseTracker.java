/*
 * Lazily created singleton Tracker whose getValue returns 8 and whose stop calls onReady on the
 * shared delegate. Tracker.setDelegate must have stored a delegate first, or stop throws
 * NullPointerException.
 */
package tracking2;

public class PauseTracker extends Tracker {

    public static volatile PauseTracker instance = null;
    public static PauseTracker getInstance() {
        if (instance == null) {
            synchronized(PauseTracker.class) {
                if (instance == null) {
                    instance = new PauseTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void stop() {
        getDelegate().onReady();
    }

    @Override
    public int getValue() {
        return 8;
    }

}
