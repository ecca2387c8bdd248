/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 1.
 */
package karaoke.event;

public class StateOpen extends EventHandler {
    public static StateOpen instance;

    public static synchronized StateOpen getInstance() {
        if (instance == null) {
            instance = new StateOpen();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 1;
    }
}
