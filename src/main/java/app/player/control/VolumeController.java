/*
 * Lazily created singleton controller answering getValue with 1. Its two range methods go to
 * onLevelChanged and onRangeChanged on the shared Target, seekTo and pause go to onDispatch with
 * codes 1 and 5, and runCommand goes to onCommand.
 */
package app.player.control;

import java.util.Map;

public class VolumeController extends PlayerControllerBase {

    public static VolumeController getInstance() {
        if (instance == null) {
            synchronized (VolumeController.class) {
                if (instance == null)
                    instance = new VolumeController();
            }
        }
        return instance;
    }

    public static volatile VolumeController instance;

    public VolumeController() {

    }

    /**
     * The start and end values are passed straight through, with no check that start is at most
     * end.
     */
    @Override
    public void changeRange(int start, int end) {
        PlayerControllerBase.getTarget().onLevelChanged(start, end);
    }

    @Override
    public void setRange(int start, int end) {
        PlayerControllerBase.getTarget().onRangeChanged(start, end);
    }


    @Override
    public int getValue() {
        return 1;
    }

    @Override
    public void seekTo(int value) {
        PlayerControllerBase.getTarget().onDispatch(1, this.getListener(), value);
    }

    /**
     * The same code 5 as RepeatController.pause, sent with this controller's listener.
     */
    @Override
    public void pause(int record) {
        PlayerControllerBase.getTarget().onDispatch(5, this.getListener(), record);
    }

    /**
     * Unlike RepeatController.applyCommand, which calls onCommandDone, this goes to onCommand,
     * with the map passed as given.
     */
    @Override
    public void runCommand(String command, Map<String, String> options) {
        PlayerControllerBase.getTarget().onCommand(command, options);
    }



}
