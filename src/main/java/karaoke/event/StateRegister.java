/*
 * One lazily built EventHandler per process, created under the class lock, whose state code is 2.
 */
package karaoke.event;

public class StateRegister extends EventHandler {
    public static StateRegister instance;

    public static synchronized StateRegister getInstance() {
        if (instance == null) {
            instance = new StateRegister();
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 2;
    }
}
