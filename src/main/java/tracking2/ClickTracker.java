/*
 * Lazily created singleton Tracker whose getValue returns 3 and whose active calls forward to the
 * static delegate held by Tracker. start, getLabel, setSpeed and setKey call the delegate;
 * pausePlayback, play and setPosition do nothing. setSpeed and setKey both call onDispatch with
 * the listener and step, passing 0 and 4 respectively as the first argument. Tracker.setDelegate
 * must run first, or these calls throw NullPointerException.
 */
package tracking2;

public class ClickTracker extends Tracker {

    public static volatile ClickTracker instance = null;

    public static ClickTracker getInstance() {
        if (instance == null) {
            synchronized(ClickTracker.class) {
                if (instance == null) {
                    instance = new ClickTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public String getLabel() {
        return getDelegate().getLabelText();
    }

    @Override
    public void pausePlayback() {

    }

    @Override
    public void play() {

    }

    @Override
    public void start() {
        getDelegate().onStarted();
    }

    @Override
    public int getValue() {
        return 3;
    }

    @Override
    public void setPosition(int level) {

    }

    @Override
    public void setSpeed(final int step) {
        getDelegate().onDispatch(0, getListener(), step);
    }

    @Override
    public void setKey(final int step) {
        getDelegate().onDispatch(4, getListener(), step);
    }

}
