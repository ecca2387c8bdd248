/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 4.
 */
package karaoke.event;

public class StateTitle extends EventHandler {
    public static StateTitle instance;

    public static synchronized StateTitle getInstance() {
        if (instance == null) {
            instance = new StateTitle();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 4;
    }
}
