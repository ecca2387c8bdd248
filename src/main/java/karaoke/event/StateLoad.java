/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 3.
 */
package karaoke.event;

public class StateLoad extends EventHandler {
    public static StateLoad instance;

    public static synchronized StateLoad getInstance() {
        if (instance == null) {
            instance = new StateLoad();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 3;
    }
}
