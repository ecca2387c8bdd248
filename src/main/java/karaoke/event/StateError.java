/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 9.
 */
package karaoke.event;

public class StateError extends EventHandler {
    public static StateError instance;

    public static synchronized StateError getInstance() {
        if (instance == null) {
            instance = new StateError();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 9;
    }
}
