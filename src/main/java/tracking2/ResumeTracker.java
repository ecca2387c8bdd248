/*
 * Lazily created singleton Tracker whose getValue returns 9 and whose start calls onStarted on the
 * shared delegate. The instance is built under the class lock, so concurrent first calls to
 * getInstance receive the same object.
 */
package tracking2;

public class ResumeTracker extends Tracker {

    public static volatile ResumeTracker instance = null;
    public static ResumeTracker getInstance() {
        if (instance == null) {
            synchronized(ResumeTracker.class) {
                if (instance == null) {
                    instance = new ResumeTracker();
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
        return 9;
    }

}
