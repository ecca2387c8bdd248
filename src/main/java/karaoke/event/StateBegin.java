/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 6.
 */
package karaoke.event;

public class StateBegin extends EventHandler {
    public static StateBegin instance;

    public static synchronized StateBegin getInstance() {
        if (instance == null) {
            instance = new StateBegin();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 6;
    }
}
