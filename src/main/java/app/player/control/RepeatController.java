/*
 * Lazily created singleton controller that answers getValue with 2. start goes to the shared
 * Target's onStarted, pause goes to onDispatch with code 5, and applyCommand passes its command
 * and options to onCommandDone.
 */
package app.player.control;

import java.util.Map;

public class RepeatController extends PlayerControllerBase {

    public static RepeatController getInstance() {
        if (instance == null) {
            synchronized (RepeatController.class) {
                if (instance == null)
                    instance = new RepeatController();
            }
        }
        return instance;
    }

    public static volatile RepeatController instance;

    public RepeatController() {

    }

    @Override
    public void start() {
        PlayerControllerBase.getTarget().onStarted();
    }

    @Override
    public int getValue() {
        return 2;
    }

    @Override
    public void pause(int record) {
        // VolumeController.pause sends the same code 5 with its own listener.
        PlayerControllerBase.getTarget().onDispatch(5, this.getListener(), record);
    }

    @Override
    public void applyCommand(String command, Map<String, String> options) {
        // The options map is passed as given, without copying or checks.
        PlayerControllerBase.getTarget().onCommandDone(command, options);
    }
}
