/*
 * Lazily created singleton controller that answers getValue with 5 and turns start, play and reset
 * into the shared Target's onStarted, onFinished and onStopped callbacks.
 */
package app.player.control;

public class MuteController extends PlayerControllerBase {

    public static MuteController getInstance() {
        if (instance == null) {
            synchronized (MuteController.class) {
                if (instance == null)
                    instance = new MuteController();
            }
        }
        return instance;
    }

    public static volatile MuteController instance;

    public MuteController() {

    }

    /**
     * Every override here calls the Target from PlayerControllerBase; if setTarget was never
     * called, getTarget() returns null and the call throws NullPointerException.
     */
    @Override
    public void start() {
        PlayerControllerBase.getTarget().onStarted();
    }

    @Override
    public int getValue() {
        return 5;
    }

    @Override
    public void setEcho(int value) {
        // Forwards value to onDispatch with code 2 and this controller's listener.
        PlayerControllerBase.getTarget().onDispatch(2, this.getListener(), value);
    }

    @Override
    public void play() {
        PlayerControllerBase.getTarget().onFinished();
    }

    @Override
    public void reset() {
        PlayerControllerBase.getTarget().onStopped();
    }
}
