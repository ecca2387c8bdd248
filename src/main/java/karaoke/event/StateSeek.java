/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 5.
 */
package karaoke.event;

public class StateSeek extends EventHandler {
    public static StateSeek instance;

    public static synchronized StateSeek getInstance() {
        if (instance == null) {
            instance = new StateSeek();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 5;
    }
}
