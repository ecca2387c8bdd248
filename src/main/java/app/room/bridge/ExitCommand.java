/*
 * Singleton command state with value 7 whose one override, release, reports onPaused to the shared
 * RoomCommandHost target.
 */
package app.room.bridge;

public class ExitCommand extends RoomCommandHost {
    public static volatile ExitCommand instance;

    /**
     * Double-checked creation under the class lock, so at most one instance is built.
     */
    public static ExitCommand getInstance() {
        if (instance == null) {
            synchronized (ExitCommand.class) {
                if (instance == null) {
                    instance = new ExitCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 7;
    }

    @Override
    public void release() {
        getTarget().onPaused();
    }
}
