/*
 * Lazily created singleton controller answering getValue with 6. setReverb and setTempo forward to
 * the shared Target's onDispatch with codes 6 and 3, and pausePlayback calls onResumed.
 */
package app.player.control;

public class ShuffleController extends PlayerControllerBase {

    public static ShuffleController getInstance() {
        if (instance == null) {
            synchronized (ShuffleController.class) {
                if (instance == null)
                    instance = new ShuffleController();
            }
        }
        return instance;
    }

    public static volatile ShuffleController instance;

    public ShuffleController() {

    }

    @Override
    public int getValue() {
        return 6;
    }

    /**
     * Each dispatch passes this controller's listener with the value, so the Target can tell the
     * two apart only by the code.
     */
    @Override
    public void setReverb(int value) {
        PlayerControllerBase.getTarget().onDispatch(6, this.getListener(), value);
    }

    @Override
    public void setTempo(int tempo) {
        PlayerControllerBase.getTarget().onDispatch(3, this.getListener(), tempo);
    }

    @Override
    public void pausePlayback() {
        PlayerControllerBase.getTarget().onResumed();
    }

}
