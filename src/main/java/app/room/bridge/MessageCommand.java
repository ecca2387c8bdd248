/*
 * Singleton command state with value 2 that relays start, pause and applyCommand to the shared
 * RoomCommandHost target. Pause goes through onDispatch with code 5 and the current listener.
 */
package app.room.bridge;

import java.util.Map;

public class MessageCommand extends RoomCommandHost {
    public static volatile MessageCommand instance;

    public static MessageCommand getInstance() {
        if (instance == null) {
            synchronized (MessageCommand.class) {
                if (instance == null) {
                    instance = new MessageCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 2;
    }

    @Override
    public void start() {
        getTarget().onStarted();
    }

    @Override
    public void pause(int msec) {
        getTarget().onDispatch(5, getListener(), msec);
    }

    @Override
    public void applyCommand(String text, Map<String, String> data) {
        // The text and map are passed on as given, with no copy or null check here.
        getTarget().onCommandDone(text, data);
    }
}
