/*
 * Singleton command state with value 8 whose only override, stop, reports onReady to the target
 * set through RoomCommandHost.setTarget.
 */
package app.room.bridge;

public class ReleaseCommand extends RoomCommandHost {
    public static volatile ReleaseCommand instance;

    /**
     * Lazily built under the class lock, so at most one instance is ever created.
     */
    public static ReleaseCommand getInstance() {
        if (instance == null) {
            synchronized (ReleaseCommand.class) {
                if (instance == null) {
                    instance = new ReleaseCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 8;
    }

    @Override
    public void stop() {
        getTarget().onReady();
    }
}
