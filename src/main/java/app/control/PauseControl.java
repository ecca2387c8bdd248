/*
 * Lazily creates a single PauseControl under double-checked locking, reports value 9, and forwards
 * start to the shared listener's onStarted callback.
 */
package app.control;

public class PauseControl extends Dispatcher {
    public static volatile PauseControl instance;
    public static PauseControl getInstance() {
        if (PauseControl.instance == null) {
            synchronized(PauseControl.class) {
                if (PauseControl.instance == null) {
                    PauseControl.instance = new PauseControl();
                }
            }
        }
        return PauseControl.instance;
    }
    @Override public int getValue() { return 9; }
    @Override public void start() { Dispatcher.getTarget().onStarted(); }
}
