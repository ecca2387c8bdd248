/*
 * Singleton command state with value 1 that relays range changes, seeks, pauses and command maps
 * to the target held statically in RoomCommandHost. Seek and pause both go through onDispatch with
 * getListener(), using codes 1 and 5.
 */
package app.room.bridge;

import java.util.Map;

public class ChannelCommand extends RoomCommandHost {
    public static volatile ChannelCommand instance;

    /**
     * Double-checked lazy creation: the lock keeps concurrent first calls from building two
     * instances, and the volatile field publishes the finished object.
     */
    public static ChannelCommand getInstance() {
        if (instance == null) {
            synchronized (ChannelCommand.class) {
                if (instance == null) {
                    instance = new ChannelCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 1;
    }

    @Override
    public void changeRange(int start, int end) {
        getTarget().onLevelChanged(start, end);
    }

    @Override
    public void seekTo(int duration) {
        getTarget().onDispatch(1, getListener(), duration);
    }

    @Override
    public void setRange(int start, int end) {
        getTarget().onRangeChanged(start, end);
    }

    @Override
    public void pause(int msec) {
        getTarget().onDispatch(5, getListener(), msec);
    }

    @Override
    public void runCommand(String command, Map<String, String> values) {
        getTarget().onCommand(command, values);
    }
}
