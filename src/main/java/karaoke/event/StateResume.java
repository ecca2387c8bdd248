/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 7.
 */
package karaoke.event;

public class StateResume extends EventHandler {
    public static StateResume instance;

    public static synchronized StateResume getInstance() {
        if (instance == null) {
            instance = new StateResume();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 7;
    }
}
