/*
 * Lazily created singleton Tracker whose getValue returns 1 and which passes each call on to the
 * static delegate set through Tracker.setDelegate. changeRange and setRange forward their two ints
 * to onLevelChanged and onRangeChanged, and runCommand forwards its id and map to onCommand.
 * seekTo and pause call onDispatch with the listener and step, passing 1 and 5 as the first
 * argument.
 */
package tracking2;

import java.util.Map;

public class EventTracker extends Tracker {

    public static volatile EventTracker instance = null;
    public static EventTracker getInstance() {
        // Locks on the class object; the volatile field lets the unlocked check see a fully built
        // instance.
        if (instance == null) {
            synchronized(EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void changeRange(int from, int to) {
        getDelegate().onLevelChanged(from, to);
    }

    @Override
    public void setRange(int from, int to) {
        getDelegate().onRangeChanged(from, to);
    }

    @Override
    public int getValue() {
        return 1;
    }

    @Override
    public void seekTo(final int step) {
        getDelegate().onDispatch(1, getListener(), step);
    }

    @Override
    public void pause(final int step) {
        getDelegate().onDispatch(5, getListener(), step);
    }

    @Override
    public void runCommand(final String commandId, final Map<String, String> userData) {
        getDelegate().onCommand(commandId, userData);
    }

}
