/*
 * Singleton command state with value 3 that relays speed, position, start and key calls to the
 * shared RoomCommandHost target. Speed and key go through onDispatch with codes 0 and 4 plus
 * getListener(); position and start call dedicated target methods.
 */
package app.room.bridge;

public class MuteCommand extends RoomCommandHost {
    public static volatile MuteCommand instance;

    public static MuteCommand getInstance() {
        if (instance == null) {
            synchronized (MuteCommand.class) {
                if (instance == null) {
                    instance = new MuteCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 3;
    }

    @Override
    public void setSpeed(int rate) {
        getTarget().onDispatch(0, getListener(), rate);
    }

    @Override
    public void setPosition(int gravity) {
        // The gravity argument is forwarded unchanged as the index to onIndexChanged.
        getTarget().onIndexChanged(gravity);
    }

    @Override
    public void start() {
        getTarget().onStarted();
    }

    @Override
    public void setKey(int key) {
        getTarget().onDispatch(4, getListener(), key);
    }
}
