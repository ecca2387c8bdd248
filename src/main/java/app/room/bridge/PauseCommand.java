/*
 * Singleton command state with value 9 whose only override, start, reports onStarted to the shared
 * target in RoomCommandHost.
 */
package app.room.bridge;

public class PauseCommand extends RoomCommandHost {
    public static volatile PauseCommand instance;

    /**
     * Lazily built under the class lock, with the volatile field preventing a second instance.
     */
    public static PauseCommand getInstance() {
        if (instance == null) {
            synchronized (PauseCommand.class) {
                if (instance == null) {
                    instance = new PauseCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 9;
    }

    @Override
    public void start() {
        getTarget().onStarted();
    }
}
