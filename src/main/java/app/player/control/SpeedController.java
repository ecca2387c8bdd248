/*
 * Lazily created singleton controller that answers getValue with 4 and passes setVolume values
 * unchanged to onVolumeChanged on the Target shared through PlayerControllerBase.
 */
package app.player.control;

public class SpeedController extends PlayerControllerBase {

    /**
     * Double-checked locking on the class object keeps later calls lock-free.
     */
    public static SpeedController getInstance() {
        if (instance == null) {
            synchronized (SpeedController.class) {
                if (instance == null)
                    instance = new SpeedController();
            }
        }
        return instance;
    }

    public static volatile SpeedController instance;

    public SpeedController() {

    }

    @Override
    public int getValue() {
        return 4;
    }

    @Override
    public void setVolume(int value) {
        PlayerControllerBase.getTarget().onVolumeChanged(value);
    }

}
