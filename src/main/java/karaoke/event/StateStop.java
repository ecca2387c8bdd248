/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 8.
 */
package karaoke.event;

public class StateStop extends EventHandler {
    public static StateStop instance;

    public static synchronized StateStop getInstance() {
        if (instance == null) {
            instance = new StateStop();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 8;
    }
}
