/*
 * Lazily created singleton controller that answers getValue with 3. start goes to the shared
 * Target's onStarted and setPosition to onIndexChanged, while setSpeed and setKey go to onDispatch
 * with codes 0 and 4.
 */
package app.player.control;

public class QueueController extends PlayerControllerBase {

    public static QueueController getInstance() {
        if (instance == null) {
            synchronized (QueueController.class) {
                if (instance == null)
                    instance = new QueueController();
            }
        }
        return instance;
    }

    public static volatile QueueController instance;

    public QueueController() {

    }

    @Override
    public void start() {
        PlayerControllerBase.getTarget().onStarted();
    }

    @Override
    public int getValue() {
        return 3;
    }

    /**
     * Both setters pass this controller's listener along with the value; the code is the only
     * difference.
     */
    @Override
    public void setSpeed(int value) {
        PlayerControllerBase.getTarget().onDispatch(0, this.getListener(), value);
    }

    @Override
    public void setKey(int value) {
        PlayerControllerBase.getTarget().onDispatch(4, this.getListener(), value);
    }

    /**
     * Passes the index unchanged; no range check is made here.
     */
    @Override
    public void setPosition(int index) {
        PlayerControllerBase.getTarget().onIndexChanged(index);
    }
}
