/*
 * Lazily created singleton controller. getValue reports the constant 7, and release calls onPaused
 * on the Target shared through PlayerControllerBase, which must already be set.
 */
package app.player.control;

public class LoopController extends PlayerControllerBase {

    /**
     * Double-checked locking on the class object; the volatile field publishes the instance fully
     * constructed.
     */
    public static LoopController getInstance() {
        if (instance == null) {
            synchronized (LoopController.class) {
                if (instance == null)
                    instance = new LoopController();
            }
        }
        return instance;
    }

    public static volatile LoopController instance;

    public LoopController() {

    }

    @Override
    public int getValue() {
        return 7;
    }

    @Override
    public void release() {
        PlayerControllerBase.getTarget().onPaused();
    }

}
