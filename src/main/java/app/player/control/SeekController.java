/*
 * Lazily created singleton controller whose getValue is 9 and whose start calls onStarted on the
 * Target shared through PlayerControllerBase, which must be set first.
 */
package app.player.control;

public class SeekController extends PlayerControllerBase {

    /**
     * Double-checked locking on the class; the volatile field makes the instance safely visible.
     */
    public static SeekController getInstance() {
        if (instance == null) {
            synchronized (SeekController.class) {
                if (instance == null)
                    instance = new SeekController();
            }
        }
        return instance;
    }

    public static volatile SeekController instance;

    public SeekController() {

    }

    @Override
    public void start() {
        PlayerControllerBase.getTarget().onStarted();
    }

    @Override
    public int getValue() {
        return 9;
    }

}
