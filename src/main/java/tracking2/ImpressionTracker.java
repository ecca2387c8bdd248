/*
 * Lazily created singleton Tracker whose getValue returns 2; it forwards start to the delegate's
 * onStarted, pause to onDispatch with 5 as the first argument, and applyCommand to onCommandDone.
 * Each call reads the static delegate at call time, so it reaches whichever delegate
 * Tracker.setDelegate stored last.
 */
package tracking2;

import java.util.Map;

public class ImpressionTracker extends Tracker {

    public static volatile ImpressionTracker instance = null;
    public static ImpressionTracker getInstance() {
        if (instance == null) {
            synchronized(ImpressionTracker.class) {
                if (instance == null) {
                    instance = new ImpressionTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        getDelegate().onStarted();
    }

    @Override
    public int getValue() {
        return 2;
    }


    @Override
    public void pause(final int step) {
        getDelegate().onDispatch(5, getListener(), step);
    }

    @Override
    public void applyCommand(final String commandId, final Map<String, String> userData) {
        getDelegate().onCommandDone(commandId, userData);
    }

}
