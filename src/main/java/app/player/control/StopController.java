/*
 * Lazily created singleton controller whose getValue is 8 and whose stop calls onReady on the
 * Target shared through PlayerControllerBase, which must be set beforehand.
 */
package app.player.control;

public class StopController extends PlayerControllerBase {

    /**
     * Double-checked locking; volatile publication makes the one instance visible to every thread.
     */
    public static StopController getInstance() {
        if (instance == null) {
            synchronized (StopController.class) {
                if (instance == null)
                    instance = new StopController();
            }
        }
        return instance;
    }

    public static volatile StopController instance;

    public StopController() {

    }

    @Override
    public void stop() {
        PlayerControllerBase.getTarget().onReady();
    }

    @Override
    public int getValue() {
        return 8;
    }

}
