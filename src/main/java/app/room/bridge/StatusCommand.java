/*
 * Singleton command state with value 6 that relays tempo, pause and reverb calls to the shared
 * RoomCommandHost target. Tempo and reverb use onDispatch with codes 3 and 6 plus getListener().
 */
package app.room.bridge;

public class StatusCommand extends RoomCommandHost {
    public static volatile StatusCommand instance;

    public static StatusCommand getInstance() {
        if (instance == null) {
            synchronized (StatusCommand.class) {
                if (instance == null) {
                    instance = new StatusCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 6;
    }

    @Override
    public void setTempo(int rate) {
        getTarget().onDispatch(3, getListener(), rate);
    }

    @Override
    public void pausePlayback() {
        // Here pausePlayback reports onResumed to the target.
        getTarget().onResumed();
    }

    @Override
    public void setReverb(int damp) {
        getTarget().onDispatch(6, getListener(), damp);
    }
}
